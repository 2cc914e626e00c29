package com.obrarel.wrestlemania;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Every R.type.name that a Java file of the tree names must exist in the R class that aapt made
 * for it (com.syreren.R, com.obrarel.wrestlemania.R or com.dorvofen.mapping.library.R). The
 * failure lists the missing names with the files that use them. The mapping library's names are
 * required once its resource files (named *_mapping* under src/main/res) are in the tree; until
 * then they are only printed.
 */
public class ResourceReferencesTest {

	private static final Pattern REF = Pattern.compile("(?<![\\w.])((?:com\\.[a-z.]+\\.)?R)\\.([a-z]+)\\.(\\w+)");
	private static final Pattern IMPORT = Pattern.compile("import ([\\w.]+)\\.R;");
	private static final Pattern PACKAGE = Pattern.compile("package ([\\w.]+);");

	@Test
	public void everyResourceNamedByTheCodeExists() throws IOException {
		Set<String> missing = new TreeSet<String>();
		Set<String> library = new TreeSet<String>();
		for (String root : new String[] { "src/main/java", "stubs/java" }) {
			if (!Files.isDirectory(Paths.get(root))) {
				continue;
			}
			List<Path> files;
			try (Stream<Path> walk = Files.walk(Paths.get(root))) {
				files = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
			}
			for (Path file : files) {
				String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
				Matcher imported = IMPORT.matcher(text);
				Matcher pkg = PACKAGE.matcher(text);
				String owner = imported.find() ? imported.group(1) : pkg.find() ? pkg.group(1) : "";
				Matcher ref = REF.matcher(text);
				while (ref.find()) {
					String rClass = ref.group(1).equals("R") ? owner + ".R" : ref.group(1);
					if (!exists(rClass, ref.group(2), ref.group(3))) {
						String name = rClass + "." + ref.group(2) + "." + ref.group(3) + "  (" + file + ")";
						(rClass.equals("com.dorvofen.mapping.library.R") ? library : missing).add(name);
					}
				}
			}
		}
		boolean libraryResources;
		try (Stream<Path> walk = Files.walk(Paths.get("src/main/res"))) {
			libraryResources = walk.anyMatch(p -> p.getFileName().toString().contains("_mapping"));
		}
		if (libraryResources) {
			missing.addAll(library);
		} else if (!library.isEmpty()) {
			System.out.println(library.size() + " names of the mapping library wait for its resources:\n"
					+ String.join("\n", library));
		}
		assertTrue(missing.size() + " resources named by the code are missing:\n" + String.join("\n", missing),
				missing.isEmpty());
	}

	private static boolean exists(String rClass, String type, String name) {
		try {
			Class.forName(rClass + "$" + type).getField(name);
			return true;
		} catch (ClassNotFoundException | NoSuchFieldException e) {
			return false;
		}
	}
}
