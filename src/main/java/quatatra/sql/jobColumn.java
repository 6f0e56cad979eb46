package quatatra.sql;

/**
 * One result column as the server describes it: its 1-based index, name, SQL type code (decimal
 * text), display length, scale, nullability and searchability.
 */
public class jobColumn {
	int index;
	String name;
	int type;
	short length;
	short scale;
	short nullable;
	short searchable;

	public jobColumn(int index, String name, String type, short length, short scale, short nullable,
			short searchable) {
		this.index = index;
		this.name = name;
		this.type = Integer.parseInt(type.trim());
		this.length = length;
		this.scale = scale;
		this.nullable = nullable;
		this.searchable = searchable;
	}

	public int getIndex() { return index; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLabel() { return name; }
	public int getType() { return type; }
	public int getDisplaySize() { return length; }
	public int getScale() { return scale; }
	public int getNullable() { return nullable; }
}
