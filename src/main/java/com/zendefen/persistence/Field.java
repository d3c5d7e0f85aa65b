package com.zendefen.persistence;

/**
 * 数据表字段对象
 * 
 */
public class Field implements Cloneable {

	// 字段名称
	private String name;
	
	// 字段类型 INT FLOAT TEXT BLOB CHAR VARCHAR
	private int type;
	
	// 字段长度
	private int length;
	
	// 默认值
	private Object defaultValue;
	
	// 是否主键
	private boolean primateKey;
	
	// 是否需要加索引
	private boolean indexFlag;
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isPrimateKey() {
		return primateKey;
	}

	public void setPrimateKey(boolean primateKey) {
		this.primateKey = primateKey;
	}

	public boolean isIndexFlag() {
		return indexFlag;
	}

	public void setIndexFlag(boolean indexFlag) {
		this.indexFlag = indexFlag;
	}

	/**
	 * 字段类型常量
	 */
	
	// 整型
	public static final int FIELD_TYPE_INTEGER = 1;
	
	// 浮点型 
	public static final int FIELD_TYPE_FLOAT = 2;
	
	// 文本型
	public static final int FIELD_TYPE_TEXT = 3;
	
	// 二进制型
	public static final int FIELD_TYPE_BLOB = 4;
	
	// CHAR字段类型
	public static final int FIELD_TYPE_CHAR = 5;
	
	// VARCHAR字段类型
	public static final int FIELD_TYPE_VARCHAR = 6;

	/**
	 * 构造函数
	 * 
	 * @param name
	 *            字段名称
	 * @param type
	 *            字段类类型 INT FLOAT TEXT BLOB CHAR VARCHAR
	 * @param length
	 *            字段长度
	 */
	public Field(String name, int type, int length) {
		super();
		this.name = name;
		this.type = type;
		this.length = length;
		this.primateKey = false;
		this.indexFlag = false;
	}

	/**
	 * 构造函数
	 * 
	 * @param name
	 *            字段名称
	 * @param type
	 *            字段类类型 INT FLOAT TEXT BLOB CHAR VARCHAR
	 * @param length
	 *            字段长度
	 * @param default_value
	 *            默认值
	 * @param primateKey
	 *            是否主键
	 * @param indexFlag
	 *            是否需要加索引
	 */
	public Field(String name, int type, int length, Object default_value,
			boolean primateKey, boolean indexFlag) {
		super();
		this.name = name;
		this.type = type;
		this.length = length;
		this.defaultValue = default_value;
		this.primateKey = primateKey;
		this.indexFlag = indexFlag;
	}

	/**
	 * 转化为sql语句
	 * 
	 * @return 字段定义的sql片段
	 */
	public String toSqlString() {
		StringBuilder sb = new StringBuilder();
		// Builds a column definition, e.g. name "price", FIELD_TYPE_VARCHAR, length 50 gives
		// "price VARCHAR(50)".
		sb.append(name + " ");
		// 类型 
		switch (type) {
			case Field.FIELD_TYPE_INTEGER:
				sb.append("INT");
				break;
			case Field.FIELD_TYPE_FLOAT:
				sb.append("FLOAT");
				break;
			case Field.FIELD_TYPE_TEXT:
				sb.append("TEXT");
				break;
			case Field.FIELD_TYPE_BLOB:
				sb.append("BLOB");
				break;
			case Field.FIELD_TYPE_CHAR:
				sb.append("CHAR");
				break;
			case Field.FIELD_TYPE_VARCHAR:
				sb.append("VARCHAR");
				break;
		}
		
		// 长度
		if (length > 0) {
			sb.append("(" + length + ")");
		}
		
		// 是否主键
		if (primateKey)
			sb.append(" primary key");
		
		// 默认值
		if (defaultValue != null)
			sb.append(" DEFAULT " + defaultValue);
		
		return sb.toString();
	}

	/**
	 * Shallow copy; defaultValue is shared with the original. Returns null if cloning fails.
	 */
	@Override
	public Field clone() {
		Field o = null;
		try {
			o = (Field) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
