/*
 * Turns an object into a JSON string with Gson, writing through a JsonWriter into an in-memory
 * buffer.
 */
package org.fenrenex.json;

import java.io.IOException;
import java.io.StringWriter;

import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

/**
 * Encodes objects as JSON through their fields.
 */
public class JsonEncoder
{
	private final Gson gson = new Gson();

	public String encode(Object value) throws IOException
	{
		StringWriter out = new StringWriter();
		JsonWriter writer = new JsonWriter(out);
		// Uses the runtime class, so a subclass's own fields are written too; a null value throws
		// here.
		gson.toJson(value, value.getClass(), writer);
		writer.close();
		return out.toString();
	}
}
