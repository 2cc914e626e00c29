/*
 * Reads the stream line by line into one String with the platform default charset, ending every
 * line with "\n", so "\r\n" endings become "\n" and a last line without a terminator gains one.
 */
package com.syreren.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtilities {
    /**
     * Read the input stream into a string.
     */
	public static final String toString(InputStream inStream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
		StringBuilder sb = new StringBuilder();

		String line;
		// On a read error the trace is printed and the text read so far is returned. The reader,
		// and the stream it wraps, is closed in every case.
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		}
        catch (IOException e) {
				e.printStackTrace();
		}
        finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
		return sb.toString();
	}

}
