/*
 * Wraps a Jackson parser behind a small token API. Only nextToken moves the parser; every other
 * accessor, including the next-prefixed aliases, reads the token the parser is already on, so
 * callers must call nextToken before reading each new value.
 */
package com.dorvofen.location;

import com.fasterxml.jackson.core.JsonParser;

import java.io.Closeable;
import java.io.IOException;

/**
 * Pull reader of JSON tokens. nextToken advances; the value readers (read*, next*, *Value) and the
 * name readers read the current token without advancing. skipValue skips the object or array that
 * starts at the current token.
 */
public class JsonReader implements Closeable {
    private final JsonParser parser;

    JsonReader(JsonParser parser) {
        this.parser = parser;
    }

    /**
     * Maps Jackson's token to this package's JsonToken by constant name; null, as at end of input,
     * stays null, and a name with no matching constant makes valueOf throw
     * IllegalArgumentException.
     */
    private static JsonToken token(com.fasterxml.jackson.core.JsonToken token) {
        return token == null ? null : JsonToken.valueOf(token.name());
    }

    public JsonToken nextToken() throws IOException {
        return token(parser.nextToken());
    }

    public JsonToken currentToken() {
        return token(parser.currentToken());
    }

    public JsonToken currentValue() {
        return currentToken();
    }

    public String currentName() throws IOException {
        return parser.currentName();
    }

    public String currentFieldName() throws IOException {
        return currentName();
    }

    /**
     * Returns the current field's name without advancing; call it while on the FIELD_NAME token or
     * on the value that follows it.
     */
    public String nextName() throws IOException {
        return currentName();
    }

    public String readString() throws IOException {
        return parser.getText();
    }

    public String nextString() throws IOException {
        return readString();
    }

    public int readInteger() throws IOException {
        return parser.getIntValue();
    }

    public int nextInt() throws IOException {
        return readInteger();
    }

    public int intValue() throws IOException {
        return readInteger();
    }

    public long longValue() throws IOException {
        return parser.getLongValue();
    }

    public double readDouble() throws IOException {
        return parser.getDoubleValue();
    }

    public double nextDouble() throws IOException {
        return readDouble();
    }

    public double nextNumber() throws IOException {
        return readDouble();
    }

    public boolean nextBoolean() throws IOException {
        return parser.getBooleanValue();
    }

    public boolean booleanValue() throws IOException {
        return nextBoolean();
    }

    /**
     * On a scalar token this does nothing; on a start token the parser stops on the matching end
     * token, so the next nextToken moves past the whole value.
     */
    public void skipValue() throws IOException {
        parser.skipChildren();
    }

    public void skipChildren() throws IOException {
        skipValue();
    }

    @Override
    public void close() throws IOException {
        parser.close();
    }
}
