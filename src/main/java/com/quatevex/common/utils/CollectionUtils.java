/*
 * Null-tolerant helpers for lists, collections and primitive or string arrays: size and emptiness
 * checks that treat null as empty, bounds-checked lookup, a serialization-based deep copy of a
 * list, a linear search, and joining arrays into delimited strings with an optional prefix and
 * postfix.
 */
package com.quatevex.common.utils;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

	@SuppressWarnings("rawtypes")
	public static String toSizeString(Collection collection) {
		// A null collection gives the literal text "null", so it can be told apart from an empty
		// one, which gives "0".
		return (collection == null ? "null" : (collection.size() + ""));
	}

	@SuppressWarnings("rawtypes")
	public static List deepCopy(List src) throws IOException, ClassNotFoundException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);

		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		List dest = (List) in.readObject();
		return dest;
	}

	public static <T>T getOrNull(List<T> array, int index) {
        // Returns null for a null or empty list and for any index outside 0..size-1, so a null
        // result can also mean the stored element itself was null.
        if(!isListEmpty(array) && index >= 0 && index < array.size()) {
            return array.get(index);
        } else {
            return null;
        }
    }

	public static int sizeOfCollection(Collection collection) {
		return isCollectionEmpty(collection) ? 0 : collection.size();
	}

	public static <T> int sizeOfList(List<T> list) {
		return isListEmpty(list) ? 0 : list.size();
	}

	public static boolean isCollectionEmpty(Collection collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isListEmpty(List list) {
		return list == null || list.size() <= 0;
	}

	public static boolean isEmpty(double[] objects) {
		return (objects == null || objects.length <= 0);
	}

	public static boolean isEmpty(float[] objects) {
		return (objects == null || objects.length <= 0);
	}

	public static boolean isEmpty(int[] objects) {
		return (objects == null || objects.length <= 0);
	}

	public static boolean isEmpty(String[] objects) {
		return (objects == null || objects.length <= 0);
	}

	public static boolean isEmpty(boolean[] objects) {
		return (objects == null || objects.length <= 0);
	}

	public static int indexOf(Object[] objects, Object element) {
		// Returns the first matching position and compares through element.equals, so a null
		// element or a null array throws.
		for (int i = 0; i < objects.length; i++) {
			if (element.equals(objects[i])) {
				return i;
			}
		}
		return -1;
	}

	public static String joinInts(int[] ints) {
		return joinInts(ints, null, ", ", null);
	}

	public static String joinInts(int[] ints, String joinString) {
		return joinInts(ints, null, joinString, null);
	}

	/**
	 * The separator goes only between items: {1, 2, 3} with ", " gives "1, 2, 3", and an empty
	 * array gives just the prefix plus the postfix. A null or empty prefix or postfix is skipped.
	 */
	public static String joinInts(int[] ints, String prefix, String joinString, String postfix) {
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(prefix)) {
			sb.append(prefix);
		}
		boolean first = true;
		for (int anInt : ints) {
			if (first) {
				first = false;
			} else {
				sb.append(joinString);
			}
			sb.append(anInt);
		}
		if (!TextUtils.isEmpty(postfix)) {
			sb.append(postfix);
		}
		return sb.toString();
	}

	public static String join(Object[] objects) {
		return join(objects, null, ", ", null);
	}

	public static String join(Object[] objects, String joinString) {
		return join(objects, null, joinString, null);
	}

	public static String join(Object[] objects, String prefix, String joinString, String postfix) {
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(prefix)) {
			sb.append(prefix);
		}
		boolean first = true;
		for (Object object : objects) {
			if (first) {
				first = false;
			} else {
				sb.append(joinString);
			}
			// StringBuffer.append writes "null" for a null element.
			sb.append(object);
		}
		if (!TextUtils.isEmpty(postfix)) {
			sb.append(postfix);
		}
		return sb.toString();
	}

}
