// Stand-in helper for Cloud Firestore (com.google.firebase:firebase-firestore), not part of its API:
// maps stored documents onto the app's data classes (DocumentSnapshot.toObject) and plain objects
// onto documents (add()/set() given a POJO), following Firestore's documented mapping rules.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mapping rules:
 * <ul>
 *   <li>A class needs a no-argument constructor.</li>
 *   <li>Its properties are its public, non-static, non-transient, non-final fields (named exactly
 *       as declared) and its public bean methods: {@code setX(v)} writes property "x",
 *       {@code getX()} reads "x", and a boolean {@code isX()} reads "x". A setter wins over a field
 *       of the same name.</li>
 *   <li>Stored fields without a matching property are ignored; properties missing from the
 *       document keep the value the constructor gave them; a stored null sets null.</li>
 *   <li>Conversions on read: integers to int/long/Integer/Long (and double/float), doubles to
 *       double/float, a String to an enum constant by name, arrays to ArrayList, maps to HashMap
 *       or to a nested class, a Timestamp to Timestamp or Date. {@code ? extends T} reads as T.</li>
 *   <li>A public field marked {@code @PropertyName("x")} is the property "x" instead of its own
 *       name.</li>
 * </ul>
 */
final class BeanMapper {

    private static final Map<Class<?>, ClassInfo> CLASS_INFO = new ConcurrentHashMap<>();

    private BeanMapper() {
    }

    // ---------------------------------------------------------------------------- read: toObject

    @SuppressWarnings("unchecked")
    static <T> T toObject(Map<String, Object> data, Class<T> valueType, String docPath) {
        if (data == null) {
            return null;
        }
        if (valueType == null) {
            throw new NullPointerException("Provided POJO type must not be null.");
        }
        Object result = convert(data, valueType, "", docPath);
        return (T) result;
    }

    private static RuntimeException cannot(String why, String fieldPath, String docPath) {
        StringBuilder message = new StringBuilder("Could not deserialize object. ").append(why);
        if (!fieldPath.isEmpty()) {
            message.append(" (found in field '").append(fieldPath).append("')");
        }
        if (docPath != null) {
            message.append(" (document ").append(docPath).append(')');
        }
        return new RuntimeException(message.toString());
    }

    private static Object convert(Object value, Type type, String fieldPath, String docPath) {
        if (type instanceof Class) {
            return convertToClass(value, (Class<?>) type, fieldPath, docPath);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            Type[] arguments = parameterized.getActualTypeArguments();
            if (value == null) {
                return null;
            }
            if (List.class.isAssignableFrom(raw) || raw == Collection.class || raw == Iterable.class) {
                if (!(value instanceof List)) {
                    throw cannot("Expected a List, but got a " + value.getClass().getName(), fieldPath, docPath);
                }
                List<Object> result = newList(raw, fieldPath, docPath);
                List<?> list = (List<?>) value;
                for (int i = 0; i < list.size(); i++) {
                    result.add(convert(list.get(i), arguments[0], fieldPath + "[" + i + "]", docPath));
                }
                return result;
            }
            if (Map.class.isAssignableFrom(raw)) {
                Type keyType = arguments[0];
                // Object, wildcard and type-variable keys are also accepted here, while
                // Firestore's mapper accepts only Maps whose key type is String.
                if (!(keyType == String.class || keyType == Object.class || keyType instanceof WildcardType
                        || keyType instanceof TypeVariable)) {
                    throw cannot("Only Maps with string keys are supported, but found Map with key type "
                            + keyType, fieldPath, docPath);
                }
                if (!(value instanceof Map)) {
                    throw cannot("Expected a Map, but got a " + value.getClass().getName(), fieldPath, docPath);
                }
                Map<String, Object> result = newMap(raw, fieldPath, docPath);
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    String key = (String) entry.getKey();
                    result.put(key, convert(entry.getValue(), arguments[1],
                            fieldPath.isEmpty() ? key : fieldPath + "." + key, docPath));
                }
                return result;
            }
            return convertToClass(value, raw, fieldPath, docPath);
        }
        if (type instanceof WildcardType) {
            WildcardType wildcard = (WildcardType) type;
            // A lower-bounded wildcard (? super T) is read as Object here, while Firestore's
            // mapper throws because it does not support such wildcards.
            if (wildcard.getLowerBounds().length > 0) {
                return convert(value, Object.class, fieldPath, docPath);
            }
            return convert(value, wildcard.getUpperBounds()[0], fieldPath, docPath);
        }
        if (type instanceof TypeVariable) {
            // A type variable is read as its first bound here, while Firestore's mapper resolves
            // it from the type arguments the class hierarchy supplies and fails on one it cannot
            // resolve.
            return convert(value, ((TypeVariable<?>) type).getBounds()[0], fieldPath, docPath);
        }
        if (type instanceof GenericArrayType) {
            throw cannot("Converting to Arrays is not supported, please use Lists instead", fieldPath, docPath);
        }
        throw cannot("Unsupported type " + type, fieldPath, docPath);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convertToClass(Object value, Class<?> target, String fieldPath, String docPath) {
        if (value == null) {
            if (target.isPrimitive()) {
                throw cannot("Can't convert a null value to the primitive type " + target.getName(), fieldPath, docPath);
            }
            return null;
        }
        if (target == Object.class) {
            return Values.deepCopy(value);
        }
        if (target == String.class) {
            if (value instanceof String) return value;
            throw mismatch(value, target, fieldPath, docPath);
        }
        if (target == boolean.class || target == Boolean.class) {
            if (value instanceof Boolean) return value;
            throw mismatch(value, target, fieldPath, docPath);
        }
        if (target == long.class || target == Long.class) {
            if (value instanceof Long) return value;
            if (value instanceof Double) {
                double d = (Double) value;
                if (d >= Long.MIN_VALUE && d <= Long.MAX_VALUE) return (long) d;
                throw cannot("Numeric value out of 64-bit long range: " + d, fieldPath, docPath);
            }
            throw mismatch(value, target, fieldPath, docPath);
        }
        if (target == int.class || target == Integer.class) {
            if (value instanceof Long || value instanceof Double) {
                double d = ((Number) value).doubleValue();
                long l = ((Number) value).longValue();
                if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                    return (int) l;
                }
                throw cannot("Numeric value out of 32-bit integer range: " + value, fieldPath, docPath);
            }
            throw mismatch(value, target, fieldPath, docPath);
        }
        if (target == double.class || target == Double.class) {
            // Any Number is widened here, so a Long too large for a double to hold exactly is
            // rounded, while Firestore's mapper rejects it with a loss-of-precision error.
            if (value instanceof Number) return ((Number) value).doubleValue();
            throw mismatch(value, target, fieldPath, docPath);
        }
        if (target == float.class || target == Float.class) {
            if (value instanceof Number) return ((Number) value).floatValue();
            throw mismatch(value, target, fieldPath, docPath);
        }
        if (target == Number.class) {
            if (value instanceof Number) return value;
            throw mismatch(value, target, fieldPath, docPath);
        }
        if (target == short.class || target == Short.class || target == byte.class || target == Byte.class
                || target == char.class || target == Character.class) {
            throw cannot("Deserializing values to " + target.getSimpleName() + " is not supported", fieldPath, docPath);
        }
        if (target.isEnum()) {
            if (value instanceof String) {
                for (Object constant : target.getEnumConstants()) {
                    if (((Enum) constant).name().equals(value)) return constant;
                }
                throw cannot("Could not find enum value of " + target.getName() + " for value \"" + value + "\"",
                        fieldPath, docPath);
            }
            throw mismatch(value, target, fieldPath, docPath);
        }
        if (target == Timestamp.class) {
            if (value instanceof Timestamp) return value;
            throw mismatch(value, target, fieldPath, docPath);
        }
        if (target == Date.class) {
            if (value instanceof Timestamp) return ((Timestamp) value).toDate();
            throw mismatch(value, target, fieldPath, docPath);
        }
        if (target == DocumentReference.class) {
            if (value instanceof DocumentReference) return value;
            throw mismatch(value, target, fieldPath, docPath);
        }
        if (target.isArray()) {
            throw cannot("Converting to Arrays is not supported, please use Lists instead", fieldPath, docPath);
        }
        if (List.class.isAssignableFrom(target) || target == Collection.class || target == Iterable.class) {
            if (!(value instanceof List)) throw mismatch(value, target, fieldPath, docPath);
            List<Object> result = newList(target, fieldPath, docPath);
            for (Object element : (List<?>) value) {
                result.add(Values.deepCopy(element));
            }
            return result;
        }
        if (Map.class.isAssignableFrom(target)) {
            if (!(value instanceof Map)) throw mismatch(value, target, fieldPath, docPath);
            Map<String, Object> result = newMap(target, fieldPath, docPath);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                result.put((String) entry.getKey(), Values.deepCopy(entry.getValue()));
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(target)) {
            throw cannot("Collections are not supported, please use Lists instead", fieldPath, docPath);
        }
        if (value instanceof Map) {
            return toBean((Map<String, Object>) value, target, fieldPath, docPath);
        }
        throw mismatch(value, target, fieldPath, docPath);
    }

    private static RuntimeException mismatch(Object value, Class<?> target, String fieldPath, String docPath) {
        return cannot("Failed to convert value of type " + value.getClass().getName() + " to " + target.getName(),
                fieldPath, docPath);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> newList(Class<?> raw, String fieldPath, String docPath) {
        if (raw.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<>();
        }
        return (List<Object>) instantiate(raw, fieldPath, docPath);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> newMap(Class<?> raw, String fieldPath, String docPath) {
        if (raw.isAssignableFrom(HashMap.class)) {
            return new HashMap<>();
        }
        return (Map<String, Object>) instantiate(raw, fieldPath, docPath);
    }

    private static Object instantiate(Class<?> cls, String fieldPath, String docPath) {
        if (cls.isInterface() || Modifier.isAbstract(cls.getModifiers())) {
            throw cannot("Class " + cls.getName() + " is abstract and cannot be created", fieldPath, docPath);
        }
        Constructor<?> constructor;
        try {
            constructor = cls.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            throw cannot("Class " + cls.getName() + " does not define a no-argument constructor.", fieldPath, docPath);
        }
        try {
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object toBean(Map<String, Object> data, Class<?> cls, String fieldPath, String docPath) {
        ClassInfo info = info(cls);
        Object bean = instantiate(cls, fieldPath, docPath);
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String property = entry.getKey();
            String propertyPath = fieldPath.isEmpty() ? property : fieldPath + "." + property;
            Method setter = info.setters.get(property);
            Field field = info.fields.get(property);
            try {
                if (setter != null) {
                    Object converted = convert(entry.getValue(), setter.getGenericParameterTypes()[0], propertyPath, docPath);
                    setter.invoke(bean, converted);
                } else if (field != null) {
                    Object converted = convert(entry.getValue(), field.getGenericType(), propertyPath, docPath);
                    field.set(bean, converted);
                }
                // Otherwise: no such property on the class; the stored value is ignored.
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return bean;
    }

    // --------------------------------------------------------------------------- write: POJO -> map

    /** The bean properties of an object (values not yet normalized). */
    static Map<String, Object> serialize(Object bean, String path) {
        ClassInfo info = info(bean.getClass());
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, Method> getter : info.getters.entrySet()) {
                result.put(getter.getKey(), getter.getValue().invoke(bean));
            }
            for (Map.Entry<String, Field> field : info.readableFields.entrySet()) {
                if (!result.containsKey(field.getKey())) {
                    result.put(field.getKey(), field.getValue().get(bean));
                }
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (result.isEmpty() && info.getters.isEmpty() && info.readableFields.isEmpty()) {
            throw new IllegalArgumentException("No properties to serialize found on class "
                    + bean.getClass().getName() + (path.isEmpty() ? "" : " (found in field " + path + ")"));
        }
        return result;
    }

    // ------------------------------------------------------------------------------ class scanning

    private static ClassInfo info(Class<?> cls) {
        ClassInfo info = CLASS_INFO.get(cls);
        if (info == null) {
            info = new ClassInfo(cls);
            CLASS_INFO.put(cls, info);
        }
        return info;
    }

    /** "setX", "getX", "isX" with X not a lower-case letter ("settle" is not a setter). */
    private static boolean isAccessorName(String name, String prefix) {
        return name.length() > prefix.length() && name.startsWith(prefix)
                && !Character.isLowerCase(name.charAt(prefix.length()));
    }

    private static String propertyName(String withoutPrefix) {
        if (withoutPrefix.isEmpty()) return withoutPrefix;
        return Character.toLowerCase(withoutPrefix.charAt(0)) + withoutPrefix.substring(1);
    }

    private static final class ClassInfo {
        /** Writable by setter: property -> setX(value). */
        final Map<String, Method> setters = new HashMap<>();
        /** Writable public fields: property (the field's name) -> field. */
        final Map<String, Field> fields = new HashMap<>();
        /** Readable by getter: property -> getX()/isX(). */
        final Map<String, Method> getters = new LinkedHashMap<>();
        /** Readable public fields. */
        final Map<String, Field> readableFields = new LinkedHashMap<>();

        ClassInfo(Class<?> cls) {
            for (Method method : cls.getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class
                        || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                String name = method.getName();
                int parameters = method.getParameterCount();
                if (parameters == 1 && isAccessorName(name, "set")) {
                    // A second public setter for the same property with another parameter type is
                    // dropped, and the order of getMethods decides which one stays, while
                    // Firestore's mapper rejects a class with several setter overloads of one
                    // name.
                    setters.putIfAbsent(propertyName(name.substring(3)), method);
                } else if (parameters == 0 && method.getReturnType() != void.class) {
                    if (isAccessorName(name, "get")) {
                        getters.put(propertyName(name.substring(3)), method);
                    } else if (isAccessorName(name, "is")
                            && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                        getters.put(propertyName(name.substring(2)), method);
                    }
                }
            }
            for (Field field : cls.getFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                // @PropertyName is read only on fields and @Exclude is never checked, while
                // Firestore's mapper also honours @PropertyName on getters and setters and leaves
                // out members marked @Exclude.
                PropertyName annotation = field.getAnnotation(PropertyName.class);
                String name = annotation != null ? annotation.value() : field.getName();
                readableFields.put(name, field);
                if (Modifier.isFinal(modifiers)) {
                    continue;
                }
                fields.put(name, field);
            }
        }
    }
}
