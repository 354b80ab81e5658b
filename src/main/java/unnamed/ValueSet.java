package unnamed;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Named values; names are compared ignoring case. The getters give null for a null value and throw
 * ValueException for a missing name or a value of another type.
 */
public interface ValueSet
{
	/**
	 * Lets a caller test a name before a getter that would throw for a missing one.
	 */
	boolean contains(String name);

	String getString(String name) throws ValueException;

	Integer getInteger(String name) throws ValueException;

	BigDecimal getNumber(String name) throws ValueException;

	Date getDate(String name) throws ValueException;

	ValueSet getSet(String name) throws ValueException;
}
