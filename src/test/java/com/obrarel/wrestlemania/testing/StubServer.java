package com.obrarel.wrestlemania.testing;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** Starts the server program of stubs/server on a free port of 127.0.0.1 for a test, and stops it. */
public final class StubServer implements AutoCloseable {

	private final Process process;
	private final String baseUrl;

	private StubServer(Process process, String baseUrl) {
		this.process = process;
		this.baseUrl = baseUrl;
	}

	/** Starts the server with the data kept beside it, or with the data of the given folder. */
	public static StubServer start(File dataDir) throws IOException {
		ProcessBuilder builder = dataDir == null
				? new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0")
				: new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0", "--data", dataDir.getPath());
		Process process = builder.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		String line = out.readLine();
		if (line == null || !line.startsWith("listening on ")) {
			process.destroy();
			throw new IOException("stub server did not start: " + line);
		}
		return new StubServer(process, line.substring("listening on ".length()).trim());
	}

	/** Copies the server's data into the folder, for a test that changes it, and returns the folder. */
	public static File copyData(File folder) throws IOException {
		Path from = Paths.get("stubs/server/data");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path to = folder.toPath().resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(to);
				} else {
					Files.copy(file, to);
				}
			}
		}
		return folder;
	}

	public static StubServer start() throws IOException {
		return start(null);
	}

	/** http://127.0.0.1:port/ */
	public String baseUrl() {
		return baseUrl;
	}

	/** The base URL of one part, e.g. part("content") gives http://127.0.0.1:port/content/ */
	public String part(String name) {
		return baseUrl + name + "/";
	}

	@Override
	public void close() {
		process.destroy();
	}
}
