/*
 * Checks that every quoted asset path in the main and stub Java sources names a file under
 * src/main/assets. It walks both source roots for .java files and removes comments from each one.
 * It then collects each unmatched path with its source file name into a sorted set, so a failure
 * lists the missing paths in a stable order.
 */
package com.galdalia.helper;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/** Every asset path that the code names as a whole string is in the assets. */
public class AssetPathsTest {

	/**
	 * Only a whole quoted literal matches: it starts with a word character and ends in one of the
	 * listed extensions. So "icon/a.png" is checked, but a path built as "icon/" + n + ".png" is
	 * not.
	 */
	private static final Pattern LITERAL = Pattern
			.compile("\"(\\w[\\w/.-]*\\.(?:png|jpg|atlas|tmx|mp3|txt|json|mfsv|ttf))\"");

	@Test
	public void everyNamedAssetIsShipped() throws IOException {
		List<Path> sources = new ArrayList<Path>();
		for (String root : new String[] { "src/main/java", "stubs/main" }) {
			try (Stream<Path> files = Files.walk(Paths.get(root))) {
				files.filter(p -> p.toString().endsWith(".java")).forEach(sources::add);
			}
		}
		TreeSet<String> missing = new TreeSet<String>();
		for (Path source : sources) {
			// Block comments are stripped before line comments, so a path that appears only in
			// commented-out code is not checked.
			String code = new String(Files.readAllBytes(source), StandardCharsets.UTF_8)
					.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\\n]*", "");
			Matcher m = LITERAL.matcher(code);
			while (m.find()) {
				String path = m.group(1);
				// BulletMotionData's default model name is never loaded
				if (!path.equals("bullet.png") && !Files.exists(Paths.get("src/main/assets", path))) {
					missing.add(path + " (" + source.getFileName() + ")");
				}
			}
		}
		// Comparing the set's text with "[]" makes a failure print every missing path and its
		// file.
		assertEquals("[]", missing.toString());
	}
}
