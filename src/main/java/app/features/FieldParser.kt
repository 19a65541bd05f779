/*
 * Builds objects from org.json trees by reflection. The field list is collected once per parser,
 * and parse() creates an instance and fills each field through convert(). convert() picks a
 * conversion by the field's raw class. It recurses for arrays, collections and maps, and hands any
 * other class to the ParserRegistry. rawClass and typeArgument recover the declared element types,
 * so nested values reach their own types.
 */
package app.features

import json.JsonDefault
import json.JsonExclude
import json.JsonField
import json.JsonOptional
import org.json.JSONArray
import org.json.JSONObject
import parsing.Parser
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * Fills a new instance of the class (made with its no-argument constructor) from the JSON keys
 * its @JsonField fields name; the first key present wins. A field whose keys are all absent keeps
 * its initial value when it is @JsonDefault, @JsonOptional or @JsonExclude, and otherwise fails the parse with
 * IllegalStateException. Nested objects and list or map elements are parsed the same way.
 */
internal class FieldParser<T>(private val clazz: Class<T>, private val registry: ParserRegistry) : Parser<T> {

    private val fields: List<Field> = generateSequence<Class<*>>(clazz) { it.superclass }
        .takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { it.isAnnotationPresent(JsonField::class.java) }
        .filter { !Modifier.isStatic(it.modifiers) }
        .onEach { it.isAccessible = true }
        .toList()

    override fun parse(json: JSONObject): T {
        val instance = try {
            clazz.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        } catch (e: ReflectiveOperationException) {
            throw IllegalStateException("Can't create ${clazz.name}", e)
        }
        for (field in fields) {
            // Keys are tried in annotation order: with keys ["id", "uuid"] and both present, "id"
            // is read. A key holding JSON null still counts as present, because has() reports it.
            val key = field.getAnnotation(JsonField::class.java)!!.value.firstOrNull { json.has(it) }
            if (key == null) {
                if (field.isAnnotationPresent(JsonDefault::class.java) || field.isAnnotationPresent(JsonOptional::class.java) ||
                    field.isAnnotationPresent(JsonExclude::class.java)) continue
                throw IllegalStateException("No value for ${field.name} of ${clazz.simpleName}")
            }
            try {
                field.set(instance, convert(json.get(key), field.genericType))
            } catch (e: IllegalStateException) {
                throw e
            } catch (e: Exception) {
                throw IllegalStateException("Can't read '$key' into ${clazz.simpleName}.${field.name}", e)
            }
        }
        return instance
    }

    @Suppress("UNCHECKED_CAST")
    private fun convert(value: Any?, type: Type): Any? {
        // Both a missing value and JSONObject.NULL become null, which a primitive field rejects
        // when it is set.
        if (value == null || value == JSONObject.NULL) return null
        val raw = rawClass(type)
        return when {
            raw == String::class.java || raw == CharSequence::class.java -> value.toString()
            // Any non-Boolean value goes through toBoolean, so "TRUE" gives true and "yes" gives
            // false.
            raw == Boolean::class.javaPrimitiveType || raw == java.lang.Boolean::class.java ->
                value as? Boolean ?: value.toString().toBoolean()
            // Numbers are narrowed, so 3.9 becomes 3. A string such as "42" is parsed, and a
            // non-numeric one throws NumberFormatException, which parse wraps.
            raw == Int::class.javaPrimitiveType || raw == java.lang.Integer::class.java -> (value as? Number)?.toInt() ?: value.toString().toInt()
            raw == Long::class.javaPrimitiveType || raw == java.lang.Long::class.java -> (value as? Number)?.toLong() ?: value.toString().toLong()
            raw == Double::class.javaPrimitiveType || raw == java.lang.Double::class.java -> (value as? Number)?.toDouble() ?: value.toString().toDouble()
            raw == Float::class.javaPrimitiveType || raw == java.lang.Float::class.java -> (value as? Number)?.toFloat() ?: value.toString().toFloat()
            // Names match ignoring case, so "red" gives RED. With no match, first() throws
            // NoSuchElementException, which parse wraps.
            raw.isEnum -> raw.enumConstants.first { (it as Enum<*>).name.equals(value.toString(), ignoreCase = true) }
            raw == JSONObject::class.java || raw == JSONArray::class.java || raw == Any::class.java -> value
            raw.isArray -> {
                val array = value as JSONArray
                java.lang.reflect.Array.newInstance(raw.componentType, array.length()).also { result ->
                    for (i in 0 until array.length()) java.lang.reflect.Array.set(result, i, convert(array.get(i), raw.componentType))
                }
            }
            // Elements take the first generic argument, so List<Child> parses each element with
            // Child's parser; a raw List leaves them as JSON values.
            List::class.java.isAssignableFrom(raw) || Collection::class.java.isAssignableFrom(raw) -> {
                val array = value as JSONArray
                val elementType = typeArgument(type, 0)
                (0 until array.length()).map { convert(array.get(it), elementType) }
            }
            // JSON keys stay strings. Values take the second generic argument, so in Map<String,
            // Int> each value is converted as an integer.
            Map::class.java.isAssignableFrom(raw) -> {
                val obj = value as JSONObject
                val valueType = typeArgument(type, 1)
                obj.keys().asSequence().associateWith { convert(obj.get(it), valueType) }
            }
            else -> registry.parserFor(raw).parse(value as JSONObject)
        }
    }

    /**
     * A wildcard such as ? extends Item resolves to Item. Type variables fall back to Any, so
     * their values pass through unconverted.
     */
    private fun rawClass(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> rawClass(type.rawType)
        is WildcardType -> rawClass(type.upperBounds.first())
        else -> Any::class.java
    }

    private fun typeArgument(type: Type, index: Int): Type =
        (type as? ParameterizedType)?.actualTypeArguments?.getOrNull(index) ?: Any::class.java
}
