/*
 * Writes an object's declared fields to an Android Parcel by reflection and builds a
 * Parcelable.Creator that reads them back into a new instance. The writer and the reader walk
 * getDeclaredFields in the same order and branch on the same field types, so the parcel carries no
 * tags and both sides must agree on which fields they write or skip. Handled are String and
 * primitive arrays, String and the primitive types, fields declared exactly as Map or ArrayList
 * with String or Parcelable contents, and fields whose type directly implements Parcelable. Any
 * other field is neither written nor read.
 */
package com.fenvolin.xiaomabus.commonres.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class ParcelHelper {

    /**
     * Meant to be called from writeToParcel with the same dest and flags. The layout comes from
     * obj's runtime class, so obj must be of the class later given to creatorFor.
     * getDeclaredFields also returns private and static fields, so each of them with a handled
     * type becomes part of the layout.
     */
    public static void writeFields(Object obj, Parcel dest, int flags) {
        Class<?> clazz = obj.getClass();
        Field[] fields = clazz.getDeclaredFields();
        // Lifts access checks so that private fields can be read.
        AccessibleObject.setAccessible(fields, true);
        for (Field field : fields) {
            Class<?> fieldClazz = field.getType();
            try {
                if (fieldClazz.isArray()) {
                    Class<?> arrClazz = fieldClazz.getComponentType();
                    if (arrClazz == String.class) {
                        dest.writeStringArray((String[]) field.get(obj));
                    } else if (arrClazz == int.class) {
                        dest.writeIntArray((int[]) field.get(obj));
                    } else if (arrClazz == double.class) {
                        dest.writeDoubleArray((double[]) field.get(obj));
                    } else if (arrClazz == long.class) {
                        dest.writeLongArray((long[]) field.get(obj));
                    } else if (arrClazz == float.class) {
                        dest.writeFloatArray((float[]) field.get(obj));
                    } else if (arrClazz == boolean.class) {
                        dest.writeBooleanArray((boolean[]) field.get(obj));
                    }
                } else {
                    if (fieldClazz == String.class) {
                        dest.writeString((String) field.get(obj));
                    } else if (fieldClazz == int.class) {
                        // field.get returns the boxed value, which the cast then unboxes; a
                        // primitive field cannot hold null.
                        dest.writeInt((Integer) field.get(obj));
                    } else if (fieldClazz == double.class) {
                        dest.writeDouble((Double) field.get(obj));
                    } else if (fieldClazz == long.class) {
                        dest.writeLong((Long) field.get(obj));
                    } else if (fieldClazz == float.class) {
                        dest.writeFloat((Float) field.get(obj));
                    } else if (fieldClazz == boolean.class) {
                        Boolean value = ((Boolean) field.get(obj));
                        // A boolean goes out as one byte, 1 for true and 0 for false, which the
                        // reader turns back with 1 == readByte.
                        dest.writeByte((byte) (value ? 1 : 0));
                    } else if (fieldClazz == Map.class) {
                        Type type = field.getGenericType();
                        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                        if (types.length > 1) {
                            Type cc = types[1];
                            // The value type is tested by building an instance with its
                            // no-argument constructor. If that throws, the catch below skips only
                            // this field, because the try sits inside the loop, and nothing is
                            // written for the field.
                            if (cc == String.class || ((Class<?>) cc).newInstance() instanceof Parcelable) {
                                dest.writeMap((Map) field.get(obj));
                            }
                        }
                    } else if (fieldClazz == java.util.ArrayList.class) {
                        Type type = field.getGenericType();
                        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                        if (types.length > 0) {
                            Type cc = types[0];
                            if (cc == String.class) {
                                // String lists use the string-list format. Other element types
                                // must be Parcelable and go through writeTypedList, which the
                                // reader pairs with createTypedArrayList and the element class's
                                // static CREATOR.
                                dest.writeStringList((ArrayList) field.get(obj));
                            } else {
                                if (((Class<?>) cc).newInstance() instanceof Parcelable) {
                                    dest.writeTypedList((ArrayList) field.get(obj));
                                }
                            }
                        }
                    } else if (isParcelableField(field)) {
                        dest.writeParcelable((Parcelable) field.get(obj), flags);
                    }
                }
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a creator for clazz, for use as that class's static CREATOR. clazz needs an
     * accessible no-argument constructor; without one, newInstance throws, the catch prints the
     * error and createFromParcel returns null.
     */
    public final static <T> Parcelable.Creator creatorFor(final Class<T> clazz) {
        return new Parcelable.Creator<T>() {

            @Override
            public T createFromParcel(Parcel source) {
                T res = null;
                try {
                    res = clazz.newInstance();
                    Field[] fields = clazz.getDeclaredFields();
                    AccessibleObject.setAccessible(fields, true);
                    // The try wraps the whole loop, so the first exception stops reading and
                    // returns the instance with the fields read so far and the rest left at their
                    // defaults.
                    for (Field field : fields) {
                        Class<?> fieldClazz = field.getType();
                        if (fieldClazz.isArray()) {
                            Class<?> arrClazz = fieldClazz.getComponentType();
                            if (arrClazz == String.class) {
                                field.set(res, source.createStringArray());
                            } else if (arrClazz == int.class) {
                                field.set(res, source.createIntArray());
                            } else if (arrClazz == double.class) {
                                field.set(res, source.createDoubleArray());
                            } else if (arrClazz == long.class) {
                                field.set(res, source.createLongArray());
                            } else if (arrClazz == float.class) {
                                field.set(res, source.createFloatArray());
                            } else if (arrClazz == boolean.class) {
                                field.set(res, source.createBooleanArray());
                            }
                        } else {
                            if (fieldClazz == String.class) {
                                field.set(res, source.readString());
                            } else if (fieldClazz == int.class) {
                                field.setInt(res, source.readInt());
                            } else if (fieldClazz == double.class) {
                                field.setDouble(res, source.readDouble());
                            } else if (fieldClazz == long.class) {
                                field.setLong(res, source.readLong());
                            } else if (fieldClazz == float.class) {
                                field.setFloat(res, source.readFloat());
                            } else if (fieldClazz == boolean.class) {
                                field.setBoolean(res, 1 == source.readByte());
                            } else if (fieldClazz == Map.class) {
                                Type type = field.getGenericType();
                                Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                                if (types.length > 1) {
                                    Type cc = types[1];
                                    if (cc == String.class) {
                                        // The map is read back as a HashMap, using String's class
                                        // loader for String values and the value class's loader
                                        // otherwise.
                                        field.set(res, source.readHashMap(String.class.getClassLoader()));
                                    } else {
                                        if (isParcelableElement(cc)) {
                                            field.set(res, 
                                                      source.readHashMap(((Class<?>) cc).getClassLoader()));
                                        }
                                    }
                                }
                            } else if (fieldClazz == java.util.ArrayList.class) {
                                Type type = field.getGenericType();
                                Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                                if (types.length > 0) {
                                    Type c = types[0];
                                    if (c == String.class) {
                                        field.set(res, source.createStringArrayList());
                                    } else {
                                        if (isParcelableElement(c)) {
                                            // Fetches the element class's public static CREATOR;
                                            // the target is null because the field is static.
                                            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) ((Class<?>) c).getField("CREATOR")
                                                                                                                  .get(null);
                                            field.set(res, source.createTypedArrayList(creator));
                                        }
                                    }
                                }
                            } else if (isParcelableField(field)) {
                                // Reads with the class loader of the field's declared type.
                                field.set(res, source.readParcelable(fieldClazz.getClassLoader()));
                            }
                        }
                    }
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // Builds a T[] of the requested length by reflection, since a generic array cannot
                // be created with new.
                return (T[]) Array.newInstance(clazz, size);
            }

        };
    }

    /**
     * Looks only at the interfaces the field's own type declares. A type that gets Parcelable
     * through a superclass or a subinterface gives false, and the writer and the reader both skip
     * that field.
     */
    private static boolean isParcelableField(Field field) {
        boolean res = false;
        Class<?>[] interfaces = field.getType().getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                if (interfaces[i] == Parcelable.class) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Matches the writer, which writes nothing for a field whose element type cannot be
     * instantiated, so the reader reads nothing for it and moves on.
     */
    private static boolean isParcelableElement(Type type) {
        try {
            return ((Class<?>) type).newInstance() instanceof Parcelable;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
