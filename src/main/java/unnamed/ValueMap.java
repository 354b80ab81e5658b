/*
 * Stores named values in a case-insensitive TreeMap and reads them back by type. The typed put
 * overloads limit what can go in. Every getter goes through get, which tells a missing name apart
 * from a stored null and from a value of the wrong type. getNumber widens any Number to
 * BigDecimal, and getString accepts a value of any type.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/**
 * The ValueSet that is built with put; a name put again replaces the earlier value.
 */
public class ValueMap implements ValueSet
{
	/**
	 * CASE_INSENSITIVE_ORDER makes "DbId" and "dbid" one key, so a later put replaces the value
	 * while the key keeps the spelling it was first put with.
	 */
	final TreeMap values = new TreeMap(String.CASE_INSENSITIVE_ORDER);

	public void put(String name, String v)
	{
		values.put(name, v);
	}

	public void put(String name, TextValue v)
	{
		values.put(name, v);
	}

	public void put(String name, Date v)
	{
		values.put(name, v);
	}

	public void put(String name, BigDecimal v)
	{
		values.put(name, v);
	}

	public void put(String name, Integer v)
	{
		values.put(name, v);
	}

	public void put(String name, ValueSet v)
	{
		values.put(name, v);
	}

	@Override
	public boolean contains(String name)
	{
		return values.containsKey(name);
	}

	/**
	 * The text of a value of any type.
	 */
	@Override
	public String getString(String name) throws ValueException
	{
		Object v = get(name, Object.class);
		return (v == null) ? null : v.toString();
	}

	@Override
	public Integer getInteger(String name) throws ValueException
	{
		return (Integer) get(name, Integer.class);
	}

	@Override
	public BigDecimal getNumber(String name) throws ValueException
	{
		Object v = get(name, Number.class);
		// An Integer 5 is turned through its text "5" into BigDecimal 5; a BigDecimal is returned
		// as it is.
		return (v == null || v instanceof BigDecimal) ? (BigDecimal) v : new BigDecimal(v.toString());
	}

	@Override
	public Date getDate(String name) throws ValueException
	{
		return (Date) get(name, Date.class);
	}

	@Override
	public ValueSet getSet(String name) throws ValueException
	{
		return (ValueSet) get(name, ValueSet.class);
	}

	private Object get(String name, Class type) throws ValueException
	{
		// containsKey is checked first because values.get would give null both for a missing name
		// and for a stored null.
		if (!values.containsKey(name))
			throw new ValueException("Brak wartości " + name);

		Object v = values.get(name);
		// A null passes for any type, so after put(name, (String) null) every getter returns null
		// instead of throwing.
		if (v != null && !type.isInstance(v))
			throw new ValueException("Wartość " + name + " nie jest typu " + type.getSimpleName());
		return v;
	}
}
