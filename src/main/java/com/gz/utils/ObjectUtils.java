/*
 * Reflection helpers that read, write, test, copy and compare the fields of plain data objects by
 * name. Most methods look only at fields declared on the object's runtime class, so inherited
 * fields are invisible to them; getDeclaredField, getClassFields and getClassAllFields instead
 * walk the superclass chain through the two private getParentClassFields overloads. The
 * lookup-by-value list helpers all go through findIndexFromListWithValue, which resolves the field
 * from the list's first element and matches with equals. Caught reflection exceptions are printed
 * or ignored, not rethrown, so callers get null, -1, false or unchanged fields. The exception is
 * simpleDeepCopyObject, which throws IllegalArgumentException when it cannot create an instance.
 */
package com.gz.utils;

import android.annotation.TargetApi;
import android.os.Build;

import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotation only tells Android lint to check API use here against KitKat; it adds no runtime
 * check on the device's version.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ObjectUtils {

	/**
	 * 判断一个实体类的所有参数是否都是空(忽略final字段)
	 * */
	public static boolean isEmptyObject(Object obj) {
		// Only fields declared on the runtime class are checked, so inherited fields are ignored.
		// Final fields are skipped, and the first non-empty field is logged by name before
		// returning false. An object with no declared fields counts as empty. A call that passes
		// only obj binds to this fixed-arity overload, not the varargs one below.
		Field[] fields = obj.getClass().getDeclaredFields();
		for (Field f : fields) {
			boolean isFinal = (f.getModifiers() & Modifier.FINAL) == Modifier.FINAL;
			if (isFinal) {
				continue;
			}
			if (!isEmptyField(obj, f)) {
				LogUtils.e(f.getName() + " is not null");
				return false;

			}
		}
		return true;
	}

	/**
	 * 判断一个实体类的所有参数是否都是空(除去指定字段)
	 * */
	public static boolean isEmptyObject(Object obj, String... ignoreFields) {
		// Unlike the single-argument overload, final fields are not skipped unless they are named
		// in ignoreFields, and nothing is logged.
		Field[] fields = obj.getClass().getDeclaredFields();

		for (Field f : fields) {
			if (StringUtils.isStringInArray(f.getName(), ignoreFields)) {
				continue;
			}
			if (!isEmptyField(obj, f)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param obj
	 *            一个实体类
	 * @param ignoreFields
	 *            需要排出的字段
	 * @return 该实体类除去排除字段后,是否存在空
	 */
	public static boolean hasEmptyField(Object obj, String... ignoreFields) {
		// Inverse test of isEmptyObject: returns true at the first non-ignored declared field that
		// isEmptyField reports as empty, so an object with no declared fields gives false.
		Field[] fields = obj.getClass().getDeclaredFields();

		for (Field f : fields) {
			if (StringUtils.isStringInArray(f.getName(), ignoreFields)) {
				continue;
			}
			if (isEmptyField(obj, f)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param obj
	 *            一个实体类
	 * @param f
	 *            该类的一个参数字段
	 * @return 该字段是不是空值
	 */
	public static boolean isEmptyField(Object obj, Field f) {
		// Emptiness depends on the declared type. A null value is empty, a String is empty when
		// StringUtils.isEmptyStr says so, and a primitive int is empty at 0. Any other non-null
		// value counts as filled, including a boxed Integer holding 0 or a long of 0.
		Class<?> c = f.getType();
		Object value = null;
		// Access failures are ignored and leave value null, so an unreadable field is reported as
		// empty.
		try {
			f.setAccessible(true);
			value = f.get(obj);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		}
		if (value == null) {
			return true;
		}
		if (c == String.class) {
			String v_str = (String) value;
			if (StringUtils.isEmptyStr(v_str)) {
				return true;
			}
			return false;
		} else if (c == int.class) {
			// Field.get returns the primitive int boxed as an Integer, which this cast unboxes.
			int v_int = (Integer) value;
			if (v_int == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 将一个对象的字段值置空
	 */
	public static void setObjectFieldsToNull(Object obj, String[] fieldNames) {
		// Each name goes through setObjectValue by name, so only fields declared on obj's own
		// class are found. An unknown name prints a stack trace and is skipped. A primitive field
		// cannot hold null, so its IllegalArgumentException is printed and the field keeps its
		// value.
		if (obj == null || fieldNames == null) {
			return;
		}
		for (String fieldName : fieldNames) {
			setObjectValue(obj, fieldName, null);
		}
	}

	/**
	 * 获取类中字段(包括父类)
	 * 
	 * 
	 * @param c
	 *            类类型
	 * @param fieldName
	 *            字段名
	 * @return
	 */
	public static Field getDeclaredField(Class<?> c, String fieldName) {
		Field targetField = null;
		try {
			// The class's own fields are tried first. The fallback below searches the class and
			// every superclass and returns the first match in that order, or null when no class
			// declares the name.
			targetField = c.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		if (targetField == null) {
			ArrayList<Field> fields = getClassAllFields(c, true);
			for (Field field : fields) {
				if (field.getName().equals(fieldName)) {
					targetField = field;
					break;
				}
			}
		}
		return targetField;
	}

	/**
	 * 获得类字段
	 * 
	 * @param clazz
	 * @param hasSuper
	 * @return
	 */
	public static Map<String, Class> getClassFields(Class clazz,
			boolean hasSuper) {
		// Keys are qualified as declaringClass.fieldName, so a child B and parent A that both
		// declare id give two entries, com.x.B.id and com.x.A.id, instead of one overwriting the
		// other.
		Map<String, Class> map = new HashMap<String, Class>();

		Field[] fields = clazz.getDeclaredFields();
		for (Field f : fields) {
			map.put(clazz.getName() + "." + f.getName(), f.getType());
		}

		if (hasSuper) {
			getParentClassFields(map, clazz.getSuperclass());
		}
		return map;
	}

	/**
	 * 获得类所有字段
	 * 
	 * @param clazz
	 * @param isContainParentClassField
	 * @return
	 */
	public static ArrayList<Field> getClassAllFields(Class<?> clazz,
			boolean isContainParentClassField) {

		// Fields come in class order: the class's own first, then each superclass upward. A parent
		// field hidden by a same-named child field is kept as a separate entry.
		Field[] fields = clazz.getDeclaredFields();
		ArrayList<Field> allFields = new ArrayList<Field>();
		allFields.addAll(Arrays.asList(fields));

		if (isContainParentClassField)
			getParentClassFields(allFields, clazz.getSuperclass());

		return allFields;
	}

	/**
	 * 获取列表中所有对象的某属性拼成的属性值列表
	 * 
	 * @param list
	 *            所有对象
	 * @param fieldName
	 *            属性名称
	 * @return
	 */
	public static List<String> getStringListFromObjectList(List list,
			String fieldName) {
		List<String> strList = new ArrayList<String>();
		if (list.size() == 0) {
			return strList;
		}
		Object targetObject;
		Class c;
		Field targetField = null;

		// The field is resolved once from the first element's class, so every element is expected
		// to be of that class. An element of another class makes Field.get throw
		// IllegalArgumentException, which is printed, and that element is left out.
		targetObject = list.get(0);
		c = targetObject.getClass();
		try {
			targetField = c.getDeclaredField(fieldName);
			targetField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		if (targetField == null) {
			return strList;
		}
		for (Object object : list) {
			if (object == null) {
				continue;
			}
			try {
				Object obj = targetField.get(object);
				// Null field values become empty strings, so there is one entry per non-null
				// element; e.g. [a(name="x"), null, b(name=null)] gives ["x", ""].
				if (obj == null) {
					obj = "";
				}
				strList.add(obj.toString());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

		}

		return strList;
	}

	/**
	 * 创建一个一个实体类,将其String属性置为空字符串
	 * 
	 * @param cla
	 * @return
	 */
	public static <T> T createEmptyObject(Class<T> cla) {
		T t = null;
		try {
			// Needs a no-argument constructor the caller can reach; otherwise the error is printed
			// and null is returned.
			t = cla.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}
		if (t == null) {
			return null;
		}
		// Only declared String fields and boxed Long fields are pre-filled, with "" and 0L.
		// Primitive long and all other types keep whatever the constructor set.
		Field[] fields = cla.getDeclaredFields();
		for (Field f : fields) {
			Class<?> c = f.getType();
			if (c == String.class) {
				try {
					f.setAccessible(true);
					f.set(t, "");
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			if (c == Long.class) {
				f.setAccessible(true);
				try {
					f.set(t, 0L);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}

		return t;
	}

	/**
	 * 复制一个对象(浅拷贝)
	 * 
	 * @param obj
	 * @return
	 */
	public static Object copyObject(Object obj) {
		if (obj == null) {
			return null;
		}
		Class<?> cla = obj.getClass();
		Object n_obj = null;
		try {
			// Returns null when the class cannot be instantiated.
			n_obj = cla.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		if (n_obj == null) {
			return null;
		}

		// Shallow copy: each declared field of the runtime class is copied by reference into the
		// fresh instance, so nested lists and objects are shared with the source. Inherited fields
		// keep the values the constructor gave them.
		Field[] fields = cla.getDeclaredFields();
		for (Field f : fields) {
			f.setAccessible(true);
			try {
				f.set(n_obj, f.get(obj));
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			}
		}

		return n_obj;
	}

	/**
	 * 简陋的copy,可以拷贝int,boolean,String,泛型为String的List
	 * 
	 * @param obj
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T simpleDeepCopyObject(T obj) {
		if (obj == null) {
			return null;
		}
		Class<?> cla = obj.getClass();
		T n_obj = null;
		try {
			// Unlike copyObject, a class that cannot be instantiated raises
			// IllegalArgumentException instead of returning null, and this also applies to every
			// nested copy.
			n_obj = (T) cla.newInstance();
		} catch (InstantiationException e) {
			throw new IllegalArgumentException("cannot create the class"
					+ cla.getName() + "'s instance");
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException("cannot create the class"
					+ cla.getName() + "'s instance");
		}
		// Each declared field is handled by its declared type: int, boolean, double and float
		// through typed accessors; other simple types (see isSimpleType) by reference; List-typed
		// fields element by element; anything else by recursing into this method.
		Field[] fields = cla.getDeclaredFields();
		for (Field f : fields) {
			Class<?> c_f = f.getType();
			f.setAccessible(true);
			if (c_f == int.class) {
				try {
					f.setInt(n_obj, f.getInt(obj));
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				}
			} else if (c_f == boolean.class) {
				try {
					f.setBoolean(n_obj, f.getBoolean(obj));
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				}
			} else if (c_f == double.class) {
				try {
					f.setDouble(n_obj, f.getDouble(obj));
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				}
			} else if (c_f == float.class) {
				try {
					f.setFloat(n_obj, f.getFloat(obj));
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				}
			} else if (isSimpleType(c_f)) {
				try {
					f.set(n_obj, f.get(obj));
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				}
			} else if (c_f.isAssignableFrom(List.class)) {// List
				Object value;
				value = null;
				try {
					value = f.get(obj);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				// A null list is not copied, so the new object's field keeps its constructor
				// value.
				if (value != null) {
					List valueList = (List) value;
					List newList = new ArrayList();
					// The element type comes from the field's declared generic type, e.g.
					// List<String> gives String.class. String elements are added by reference
					// because strings are immutable, and other elements are deep-copied
					// recursively. The result is an ArrayList whatever the source list's class.
					Type fc = f.getGenericType(); // 关键的地方，如果是List类型，得到其Generic的类型
					Type[] types = ((ParameterizedType) fc)
							.getActualTypeArguments();
					Class<?> listItemType = (Class<?>) types[0];
					if (listItemType == String.class) {
						newList.addAll(valueList);
					} else {
						for (Object item : valueList) {
							newList.add(simpleDeepCopyObject(item));
						}
					}
					try {
						f.set(n_obj, newList);
					} catch (IllegalAccessException e1) {
						e1.printStackTrace();
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					}
				}

			} else {// not simple
				try {
					// The recursion returns null for a null value, so null references carry over.
					f.set(n_obj, simpleDeepCopyObject(f.get(obj)));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

			}
		}

		return n_obj;

	}

	/**
	 * @param cla
	 *            类
	 * @param fieldName
	 *            字段名称
	 * @param value
	 *            对应值
	 * @return
	 */
	public static Object createObjectWithFieldValue(Class<?> cla,
			String fieldName, Object value) {
		// Starts from createEmptyObject, so String fields are "" and Long fields 0L before the
		// named field is set. The value is stored as given, without conversion.
		Object obj = createEmptyObject(cla);
		Field f = null;
		try {
			f = cla.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		// Returns null when instantiation failed. Returns the pre-filled object unchanged when cla
		// does not declare the field.
		if (obj == null || f == null) {
			return obj;
		}
		if (!f.isAccessible()) {
			f.setAccessible(true);
		}
		try {
			f.set(obj, value);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 根据属性名称,为其赋值
	 * 
	 * @param obj
	 * @param fieldName
	 * @param value
	 */
	public static void setObjectValue(Object obj, String fieldName, Object value) {
		if (obj == null || fieldName == null) {
			return;
		}
		Class<?> cla = obj.getClass();
		Field f = null;
		try {
			// Only fields declared on the runtime class are searched; the field found is then set
			// through the converting overload below.
			f = cla.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		if (f == null) {
			return;
		}
		setObjectValue(obj, f, value);
	}

	/**
	 * 给对象属性赋值
	 * 
	 * @param obj
	 * @param field
	 * @param value
	 */
	public static void setObjectValue(Object obj, Field field, Object value) {
		if (obj == null || field == null) {
			return;
		}
		if (!field.isAccessible()) {
			field.setAccessible(true);
		}
		// Null is stored as is. For a primitive field, Field.set rejects null with
		// IllegalArgumentException, which is printed, and the field keeps its value.
		if (value == null) {
			try {
				field.set(obj, null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			return;
		}
		Class<?> fieldClass = field.getType();
		// Primitive targets are parsed from value.toString() as a double and then narrowed, so
		// numbers and numeric strings both work; e.g. "3.9" stores 3 in an int or long field. Text
		// that does not parse returns without changing anything. char, short and byte fields are
		// left untouched.
		if (fieldClass.isPrimitive()) {
			String strValue = value.toString();
			if (fieldClass == int.class) {
				int intValue;
				try {

					double d = Double.parseDouble(strValue);
					intValue = (int) d;
				} catch (Exception e) {
					return;
				}
				try {
					field.setInt(obj, intValue);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

			if (fieldClass == long.class) {
				long longValue;
				try {

					double d = Double.parseDouble(strValue);
					longValue = (long) d;
				} catch (Exception e) {
					return;
				}
				try {
					field.setLong(obj, longValue);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

			if (fieldClass == boolean.class) {
				try {
					// Booleans are decided by StringUtils.isTrueString on the string form, not by
					// parsing.
					field.setBoolean(obj, StringUtils.isTrueString(strValue));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

			if (fieldClass == float.class) {
				float f;
				try {
					double d = Double.parseDouble(strValue);
					f = (float) d;
				} catch (Exception e) {
					return;
				}
				try {
					field.setFloat(obj, f);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			if (fieldClass == double.class) {
				double d;
				try {
					d = Double.parseDouble(strValue);
				} catch (Exception e) {
					return;
				}
				try {
					field.setDouble(obj, d);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Reference-typed fields receive the string form of value, except Long and Double,
			// which are parsed. For example, "2.5" stores Double 2.5, or Math.round(2.5) = 3L for
			// a Long field. Any other type, such as Integer or a custom class, is handed a String,
			// so Field.set succeeds only where the field can hold a String; otherwise the
			// IllegalArgumentException is printed.
			Object newValue = value.toString();
			if (fieldClass == Long.class || fieldClass == Double.class) {
				String str = newValue.toString();
				double temp;
				try {
					temp = Double.parseDouble(str);
					newValue = temp;
				} catch (Exception e) {
					return;
				}
				if (fieldClass == Long.class) {
					newValue = Math.round(temp);
				}
			}
			try {
				field.set(obj, newValue);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回一个字典对象,该对象包含一个属性和该属性的值,若源字典中已有该属性和属性值,则将源字典返回.否则便增加一个该属性对应的字典,
	 * 并将增加后的字典返回
	 * 
	 * @param list
	 *            集合列表
	 * @param baseElementClass
	 *            元素类对象
	 * @param fieldName
	 *            属性
	 * @param value
	 *            该属性的值
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> getDictionaryWith(Class<T> baseElementClass,
			ArrayList<T> list, String fieldName, String value) {
		// Works on a copy and leaves the caller's list as it is. When no element's field equals
		// value, a new element from createObjectWithFieldValue is appended. For example, names [a,
		// b] with value "c" give [a, b, new(c)], while value "a" gives [a, b] as a new list.
		ArrayList<T> dicList = new ArrayList<T>();
		if (list == null) {
			return dicList;
		}
		dicList.addAll(list);
		int index = findIndexFromListWithValue(list, fieldName, value);
		if (index == -1) {
			T newObj = (T) createObjectWithFieldValue(baseElementClass, fieldName,
					value);
			dicList.add(newObj);
		}
		return dicList;
	}

	/**
	 * 返回一个字典对象,该对象除去第一个属性是value的元素以外,其他的都原样返回
	 * 
	 * @param dic
	 * @param fieldName
	 * @param value
	 * @return
	 */
	public static <T> ArrayList<T> getDictionaryExcept(ArrayList<T> dic,
			String fieldName, Object value) {
		// Copies dic and removes only the first element whose field equals value; later duplicates
		// stay, and dic itself is unchanged.
		ArrayList<T> resultDic = new ArrayList<T>();
		if (dic == null) {
			return resultDic;
		}
		resultDic.addAll(dic);
		int excludeIndex = findIndexFromListWithValue(dic, fieldName, value);
		if (excludeIndex != -1) {
			resultDic.remove(excludeIndex);
		}
		return resultDic;
	}

	/**
	 * 找到包含特定属性和属性值的对象
	 * 
	 * @param list
	 *            集合列表
	 * @param fieldName
	 *            特定属性
	 * @param value
	 *            特定属性值
	 * @return
	 */
	public static <T> T findObjectFromListWithValue(ArrayList<T> list,
			String fieldName, Object value) {
		// Null means nothing matched, which includes a null or empty list and a null value.
		int index = findIndexFromListWithValue(list, fieldName, value);
		if (index == -1) {
			return null;
		}
		return list.get(index);

	}

	/**
	 * 
	 * 
	 * @param nameList
	 *            list列表
	 * @param fieldName1
	 *            列表元素的某个属性名称
	 * @param value1
	 *            列表元素的某个属性值
	 * @param fieldName2
	 *            列表元素的另外属性名称
	 * @return 返回本列表中某个元素的另外一个属性的值,对应fieldName1和value1
	 */
	public static Object getValueInListWithObjectValue(ArrayList nameList,
			String fieldName1, Object value1, String fieldName2) {
		// Both field names are resolved on the first element's class. The element with fieldName1
		// equal to value1 is found first, then its fieldName2 value is returned; e.g.
		// [{id=1,name="a"},{id=2,name="b"}] with id, 2, name gives "b". Null can mean no match, a
		// missing field or a stored null.
		if (nameList == null || nameList.size() == 0) {
			return null;
		}
		Class<?> cls = nameList.get(0).getClass();
		int index = findIndexFromListWithValue(nameList, fieldName1, value1);
		if (index == -1) {
			return null;
		}
		Object obj = nameList.get(index);
		Field field = null;
		try {
			field = cls.getDeclaredField(fieldName2);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		if (field == null) {
			return null;
		}
		field.setAccessible(true);
		try {
			return field.get(obj);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 找到List列表中某个属性值满足特定值的元素的index
	 * 
	 * @param nameList
	 * @param fieldName
	 * @param value
	 * @return
	 */
	public static int findIndexFromListWithValue(List nameList,
			String fieldName, Object value) {
		// A null value never matches, so -1 is returned without scanning.
		if (value == null || nameList == null || nameList.size() == 0) {
			return -1;
		}
		// The field is resolved from the first element's class and reused for every element. A
		// read failure on one element is printed and the scan continues.
		Class<?> cls = nameList.get(0).getClass();
		Field field = null;

		try {
			field = cls.getDeclaredField(fieldName);

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		if (field == null) {
			return -1;
		}
		field.setAccessible(true);
		Object valueInList = null;

		for (int index = 0; index < nameList.size(); index++) {
			Object obj = nameList.get(index);
			try {
				valueInList = field.get(obj);
				// Matching uses value.equals on the stored value, so the types must agree: Integer
				// 5 does not match a stored Long 5L, and a stored null never matches.
				if (value.equals(valueInList)) {
					return index;
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * 将一个对象的某个属性置为某值
	 * 
	 * @param obj
	 * @param fieldName
	 * @param value
	 */
	public static void setValueToObject(Object obj, String fieldName,
			Object value) {
		if (obj == null) {
			return;
		}
		Class<?> cls = obj.getClass();
		Field field = null;
		try {
			// Same lookup as setObjectValue by name, but the value is stored as given with no
			// string parsing. It must already fit the field's type; otherwise Field.set rejects it
			// and the error is printed.
			field = cls.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		if (field == null) {
			return;
		}
		field.setAccessible(true);

		try {
			field.set(obj, value);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取一个对象中某种属性值
	 * 
	 * @param obj
	 * @param fieldName
	 * @return
	 */
	public static Object getValueFromObject(Object obj, String fieldName) {
		if (obj == null || fieldName == null) {
			return null;
		}
		Class<?> cls = obj.getClass();
		Field field = null;
		try {
			// Only fields declared on the runtime class are found. A missing field, a read failure
			// and a stored null all return null.
			field = cls.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		if (field == null) {
			return null;
		}
		field.setAccessible(true);
		Object value = null;
		try {
			value = field.get(obj);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Sets defaultValue into each declared String field of obj's runtime class that holds null.
	 * Fields that already hold a value, including an empty string, are left alone.
	 */
	public static void setObjectForStringWithDefaultValue(Object obj,
			String defaultValue) {
		if (obj == null) {
			return;
		}
		Class<?> cls = obj.getClass();
		Field[] fs = cls.getDeclaredFields();
		for (Field field : fs) {
			Class<?> fieldCls = field.getType();
			if (fieldCls == String.class) {
				field.setAccessible(true);
				try {
					Object value = field.get(obj);
					if (value == null) {
						field.set(obj, defaultValue);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Recursively compares two values and logs where the first difference is; iteration limits how
	 * many levels may be opened. Passing -1 treats everything as equal, and 0 accepts only
	 * identity or equals. Recursion never produces -1 itself, because 0 stops before descending.
	 * Each level spends one, so with 1, two distinct objects are equal when every declared field
	 * pair is identical or equal by equals. Being static synchronized, concurrent calls take turns
	 * on the ObjectUtils class lock.
	 */
	public static synchronized boolean compareObjects(String fieldName,
			Object fa, Object fb, int iteration) {
		if (iteration == -1) {
			return true;
		}

		if (fa == fb) {
			return true;
		}
		if (fa == null || fb == null) {
			if (fa == null) {
				LogUtils.i(fieldName + ":a is null");
			}
			if (fb == null) {
				LogUtils.i(fieldName + ":b is null");
			}
			return false;
		}
		// Classes must match exactly, so an ArrayList and a LinkedList with the same items differ.
		if (fa.getClass() != fb.getClass()) {
			LogUtils.i(fieldName + ":class not the same");
			return false;
		}
		if (fa.equals(fb)) {
			return true;
		}

		if (iteration == 0) {
			LogUtils.i(fieldName + ":iteration 0 ");
			return false;
		}

		Class<?> cls = fa.getClass();

		// Simple values have already had their equals check above, so reaching here means they
		// differ.
		if (isSimpleType(cls)) {
			LogUtils.i(fieldName + ":simple type: ---- a:" + fa + " ----- b:"
					+ fb);
			return false;
		}

		// Lists are compared element by element in order, and each element spends one level. The
		// list's own fieldName is reused in the log.
		if (List.class.isAssignableFrom(cls)) {
			List fl = (List) fa;
			List fbl = (List) fb;
			if (fl.size() != fbl.size()) {
				LogUtils.i(fieldName + ":count not the same");
				return false;
			}
			for (int ii = 0, n = fl.size(); ii < n; ii++) {
				if (!compareObjects(fieldName, fl.get(ii), fbl.get(ii),
						iteration - 1)) {
					LogUtils.i(fieldName + ":in list not same");
					return false;
				}
			}
		} else {
			// Other objects are compared over the fields declared on their runtime class only, so
			// inherited fields are not compared. A field that cannot be read is skipped and counts
			// as matching.
			Field[] fields = cls.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				try {
					Object fieldValueA = field.get(fa);
					Object fieldValueB = field.get(fb);
					if (!compareObjects(field.getName(), fieldValueA,
							fieldValueB, iteration - 1)) {
						LogUtils.i(fieldName + ":field value not same : ---- fa:"
								+ fieldValueA + "-----fb:" + fieldValueB);
						return false;
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * Appends clazz's declared fields, then recurses upward until a class with no superclass, so
	 * the list ends with the topmost class's fields. clazz itself must not be null.
	 */
	private static ArrayList<Field> getParentClassFields(
			ArrayList<Field> fields, Class<?> clazz) {

		fields.addAll(Arrays.asList(clazz.getDeclaredFields()));

		if (clazz.getSuperclass() == null) {
			return fields;
		}

		getParentClassFields(fields, clazz.getSuperclass());

		return fields;
	}

	/**
	 * Same upward walk as the list version, adding entries keyed declaringClass.fieldName to map.
	 */
	private static Map<String, Class> getParentClassFields(
			Map<String, Class> map, Class clazz) {
		Field[] fields = clazz.getDeclaredFields();
		for (Field f : fields) {
			map.put(clazz.getName() + "." + f.getName(), f.getType());
		}

		if (clazz.getSuperclass() == null) {
			return map;
		}

		getParentClassFields(map, clazz.getSuperclass());

		return map;
	}

	private static boolean isSimpleType(Class<?> type) {

		// Counts as simple: every primitive, String, Number and its subclasses, Boolean, Character
		// and enums. Because of the reversed isAssignableFrom test, any supertype of Number such
		// as Object or Serializable also counts.
		if (type.isPrimitive() || type == String.class
				|| type.isAssignableFrom(Number.class)
				|| Number.class.isAssignableFrom(type) || type == Long.class
				|| type == Boolean.class || type == Character.class || type.isEnum()) {
			return true;
		}
		return false;

	}

	/**
	 * 获取对象的第index个泛型类型
	 * 
	 * @param obj
	 * @param index
	 * @return
	 */
	public static Class getGenericClass(Object obj, int index) {
		// 返回表示此 Class 所表示的实体（类、接口、基本类型或 void）的直接父类的 Type。然后将其转换ParameterizedType。
		// 返回表示此类型实际类型参数的 Type 对象的数组。
		// 将上述结果赋值给Type
		ParameterizedType type = (ParameterizedType) obj.getClass()
				.getGenericSuperclass();
		// 取出第index个泛型类型指定的实体类。
		Class<?> clazz = (Class<?>) type.getActualTypeArguments()[index];
		// obj's class must directly extend a parameterized class whose index-th argument is a
		// concrete class; e.g. UserList extends BaseList<User> with index 0 gives User.class.
		// Otherwise the casts or the array index throw.
		return clazz;
	}
	/**
	 * 获取类的第index个泛型类型
	 */
	@SuppressWarnings("rawtypes")
	public static Class getSuperClassGenericType(Class clazz, int index) {
		// Tolerant variant for a class. A non-parameterized direct superclass, an index outside
		// the arguments, or an argument that is not a plain Class (such as a type variable or
		// List<String>) each yield Object.class instead of throwing.
		Type genType = clazz.getGenericSuperclass();
		if(!(genType instanceof ParameterizedType)){
			return Object.class;
		}
		Type[] params = ((ParameterizedType)genType).getActualTypeArguments();
		if(index>=params.length||index<0){
			return Object.class;
		}
		if(!(params[index] instanceof Class)){
			return Object.class;
		}
		return (Class) params[index];
	}

}
