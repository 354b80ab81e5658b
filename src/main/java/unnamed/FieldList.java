package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Lists of named bind parameters, as RecordBase builds them for its SQL.
 */
public class FieldList
{
	public static ArrayList newList()
	{
		return new ArrayList();
	}

	public static Param param(String name, String v)
	{
		return new Param(name, ValueType.STRING, v);
	}

	public static Param param(String name, Integer v)
	{
		return new Param(name, ValueType.INTEGER, v);
	}

	public static Param param(String name, NumberValue v)
	{
		return new Param(name, ValueType.NUMBER, v);
	}

	public static Param param(String name, DateValue v)
	{
		return new Param(name, ValueType.TIMESTAMP, v);
	}

	public static Param param(String name, byte[] v)
	{
		return new Param(name, ValueType.VARBINARY, v);
	}

	/**
	 * A null of the given type.
	 */
	public static Param param(String name, ValueType type)
	{
		// Needed so a null still carries its type; a plain null would make the value overloads
		// ambiguous.
		return new Param(name, type, null);
	}

	/**
	 * Named bind parameter.
	 */
	public static class Param implements ColumnValue
	{
		private final String name;
		private final ValueType type;
		private final Object value;

		Param(String name, ValueType type, Object value)
		{
			this.name = name;
			this.type = type;
			this.value = value;
		}

		public String getName()
		{
			return name;
		}

		@Override
		public ValueType getType()
		{
			return type;
		}

		@Override
		public Object getValue()
		{
			return value;
		}

		/**
		 * The bytes of a binary value, or the UTF-8 bytes of the value's text.
		 */
		@Override
		public byte[] getBytes()
		{
			// A null value gives null, not an empty array.
			if (value == null || value instanceof byte[])
				return (byte[]) value;
			// A NumberValue gives its plain text, e.g. 1E+3 gives the bytes of "1000".
			return value.toString().getBytes(StandardCharsets.UTF_8);
		}

		@Override
		public boolean isNull()
		{
			return value == null;
		}
	}
}
