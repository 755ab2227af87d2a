/*
 * Parses JSON text with a single ObjectMapper that all the static methods share, created once in
 * the static initializer. Each parse method prints the stack trace and returns null when reading
 * fails.
 */
package com.ixviza.xiaopucarapp.util.http;

import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * JacksonMapper
 */
public class JacksonMapper {
	private static ObjectMapper mapper = null;
	static {
		mapper = new ObjectMapper();
	}

	public static ObjectMapper getMapper() {
		return mapper;
	}

	public static Map<String, Object> parse(String jsonStr) {
		Map<String, Object> result = null;

		try {
			result = mapper.readValue(jsonStr, Map.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public static <T> T parse(String jsonStr, Class<?> clazz) {
		T result = null;

		try {
			result = (T) mapper.readValue(jsonStr, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A TypeReference keeps generic arguments, such as a List element type, that a plain Class
	 * cannot carry.
	 */
	public static <T> T parseToList(String jsonStr, TypeReference<T> reference) {
		T result = null;

		try {
			result = mapper.readValue(jsonStr, reference);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
