// Builds what the Android Gradle plugin would, for a JVM-only (Robolectric) Maven build:
//  1. unpacks every AAR named in the dependency list (dependency:list output):
//     classes.jar + libs/*.jar -> classes dir (test-scoped AARs -> test classes dir)
//  2. copies AAR res/ dirs, rewriting aapt2-only syntax for Debian's aapt (v1)
//  3. builds a small "android" extension package for framework symbols newer than
//     framework-res.apk (API 29), with the real ids taken from android-all's android.R
//  4. runs aapt package: app R.java, R.txt, resources apk
//  5. writes one R class per library package from the library's R.txt (ids from app R.txt)
//  6. writes com/android/tools/test_config.properties for Robolectric
// Run as a single-file source program: java AndroidResBuild.java key=value ...
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Turns a Maven dependency listing and an app's res folders into the R classes, resources apk and
 * Robolectric config that a JVM-only test build needs, driving Debian's aapt v1 as an external
 * process. main parses key=value arguments into the shared static opt map, which every later step
 * reads, then runs the steps in a fixed order. The order matters: sanitizeRes writes the copies
 * that buildFrameworkExt scans. aapt must finish before renameNavigationType patches its apk and
 * before readSymbols reads its R.txt. Every library R class takes its ids from that app-wide
 * R.txt. Each step writes under the work directory, and most of those outputs are wiped and
 * rebuilt on every run; the exceptions are the per-AAR .stamp-guarded unpack directories and the
 * cached framework-res.names listing.
 */
public class AndroidResBuild {
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  /**
   * Filled once in main from the command line and read by the helpers, such as the aapt path and
   * androidAll; a required key that is absent makes Paths.get(null) throw.
   */
  static Map<String, String> opt = new LinkedHashMap<>();
  static boolean verbose;

  /**
   * ga is "group:artifact", scope is the Maven scope as listed, dir is where the AAR was unpacked,
   * and pkg is its manifest package or null when there is no manifest or package attribute.
   */
  record Aar(String ga, String scope, Path file, Path dir, String pkg) {}

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      // The split is at the first '=', so a value may itself contain '='. An argument with no '='
      // gives -1 here and makes substring throw. A repeated key keeps its last value.
      int i = a.indexOf('=');
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    verbose = Boolean.parseBoolean(opt.getOrDefault("verbose", "false"));
    long t0 = System.currentTimeMillis();
    Path work = Paths.get(opt.get("work"));
    Files.createDirectories(work);
    List<Aar> aars = unpackAars(Paths.get(opt.get("depList")), work.resolve("aars"));
    if (!opt.containsKey("androidAll")) {
      // Falls back to the first android-all jar in the dependency list, e.g.
      // ":android-all:jar:<version>:test:/abs/android-all.jar" yields the absolute path. If
      // nothing matches, the key stays unset; buildFrameworkExt reads it only when it finds
      // framework symbols missing from framework-res.apk.
      Matcher m = Pattern.compile(":android-all:jar:[^:]+:[a-z]+:(/\\S+\\.jar)").matcher(Files.readString(Paths.get(opt.get("depList"))));
      if (m.find()) opt.put("androidAll", m.group(1));
    }
    log("unpacked %d AARs in %d ms", aars.size(), System.currentTimeMillis() - t0);
    extractJars(aars, Paths.get(opt.get("classes")), Paths.get(opt.get("testClasses")));
    log("classes extracted at %d ms", System.currentTimeMillis() - t0);

    // resources
    List<Path> resDirs = new ArrayList<>();
    Path resWork = work.resolve("res");
    // Wiped on each run so resource files deleted from a source directory do not linger in the
    // copies handed to aapt.
    deleteTree(resWork);
    int appResN = 0;
    // Nonexistent entries are skipped, so numbering counts only real directories: "a,missing,b"
    // gives app-0 and app-1. Only these app copies get declarePublicIds.
    for (String r : opt.get("res").split(",")) {
      if (!Files.isDirectory(Paths.get(r))) continue;
      Path out = resWork.resolve("app-" + (appResN++));
      sanitizeRes(Paths.get(r), out);
      declarePublicIds(out);
      resDirs.add(out);
    }
    // Entries are "group:artifact" strings, compared with Aar.ga; the default "" yields a set
    // holding only the empty string, which no real AAR matches.
    Set<String> skipRes = new HashSet<>(Arrays.asList(opt.getOrDefault("skipRes", "").split(",")));
    for (Aar a : aars) {
      Path res = a.dir.resolve("res");
      // Test-scoped AARs, AARs without res/, and AARs whose res/ holds no regular file contribute
      // no resources. App dirs come first, then AARs in dependency-list order, and that is the
      // order of the -S arguments below.
      if (!a.scope.equals("test") && Files.isDirectory(res) && hasFiles(res) && !skipRes.contains(a.ga)) {
        Path out = resWork.resolve(a.ga.replace(':', '-'));
        sanitizeRes(res, out);
        resDirs.add(out);
      }
    }
    log("res sanitized at %d ms (%d res dirs)", System.currentTimeMillis() - t0, resDirs.size());
    Path fw = Paths.get(opt.get("frameworkApk"));
    // Null when every android: symbol used is already in framework-res.apk; the second -I is then
    // omitted.
    Path ext = buildFrameworkExt(resDirs, fw, work);
    log("framework ext at %d ms", System.currentTimeMillis() - t0);

    Path gen = Paths.get(opt.get("genSrc"));
    deleteTree(gen);
    Files.createDirectories(gen);
    Path apk = Paths.get(opt.get("apk"));
    Files.createDirectories(apk.getParent());
    // -m creates package directories for R.java under -J, and --output-text-symbols makes aapt
    // write R.txt into the work directory, which the library R step below reads.
    List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", opt.get("manifest"), "-I", fw.toString()));
    if (ext != null) { cmd.add("-I"); cmd.add(ext.toString()); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    String assets = opt.get("assets");
    if (assets != null && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
    cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", work.toString()));
    // rPackage: the app's R namespace, when it differs from the manifest package (aapt --custom-package)
    String appPkg = opt.getOrDefault("rPackage", manifestPackage(Paths.get(opt.get("manifest"))));
    cmd.addAll(List.of("--custom-package", appPkg));
    // trim before splitting so leading whitespace does not produce an empty first argument.
    if (opt.containsKey("aaptExtra")) cmd.addAll(Arrays.asList(opt.get("aaptExtra").trim().split("\\s+")));
    // Written before aapt runs, so the exact command is on disk even when aapt fails.
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    run(cmd, work.resolve("aapt.log"));
    log("aapt done at %d ms", System.currentTimeMillis() - t0);
    // renameNavigationType always rewrites the apk but returns true only when a "transition" type
    // string was patched. R.java and R.txt are then renamed to match. R.txt lines read like "int
    // transition nav_graph 0x7f…", so " transition " hits only the type column.
    if (renameNavigationType(apk)) {
      Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
      Files.writeString(appR, Files.readString(appR).replace("public static final class transition {", "public static final class navigation {"));
      Path rtxt = work.resolve("R.txt");
      Files.writeString(rtxt, Files.readString(rtxt).replace(" transition ", " navigation "));
      log("type 'transition' renamed to 'navigation' in resources.arsc, R.java and R.txt");
    }

    // library R classes
    Map<String, String[]> table = readSymbols(work.resolve("R.txt"));
    // Keyed by package in a TreeMap, so several AARs sharing one package merge into a single R
    // class, written in sorted package order.
    Map<String, TreeSet<String>> perPkg = new TreeMap<>();
    for (Aar a : aars) {
      Path rtxt = a.dir.resolve("R.txt");
      // Skipped: test AARs, AARs with no package, the app's own package (aapt already wrote that
      // R.java), and AARs whose R.txt is missing or empty.
      if (a.scope.equals("test") || a.pkg == null || a.pkg.equals(appPkg) || !Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      TreeSet<String> keys = perPkg.computeIfAbsent(a.pkg, k -> new TreeSet<>());
      for (String line : Files.readAllLines(rtxt)) {
        // Limit 4 keeps a styleable value such as "{ 0x7f01, 0x7f02 }" whole in p[3]; only the
        // "type name" pair is kept here, because values are taken from the app table.
        String[] p = line.split(" ", 4);
        if (p.length >= 3) keys.add(p[1] + " " + p[2]);
      }
    }
    int missing = 0;
    // writeR returns how many of the package's symbols the app R.txt lacks; those are left out of
    // the class.
    for (var e : perPkg.entrySet()) missing += writeR(gen, e.getKey(), e.getValue(), table);
    log("library R classes: %d packages, %d symbols not in the app table (skipped) at %d ms",
        perPkg.size(), missing, System.currentTimeMillis() - t0);

    // Robolectric build-system properties
    Path tc = Paths.get(opt.get("testConfig"));
    Files.createDirectories(tc.getParent());
    Properties p = new Properties();
    p.setProperty("android_merged_manifest", Paths.get(opt.get("manifest")).toAbsolutePath().toString());
    p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    p.setProperty("android_custom_package", appPkg);
    try (Writer w = Files.newBufferedWriter(tc)) { p.store(w, "written by AndroidResBuild"); }
    log("done in %d ms", System.currentTimeMillis() - t0);
  }

  // ---------------------------------------------------------------- AARs
  static List<Aar> unpackAars(Path depList, Path into) throws IOException {
    // lines like:   androidx.core:core:aar:1.13.1:compile:/root/.m2/.../core-1.13.1.aar -- module ...
    List<Aar> out = new ArrayList<>();
    // For "androidx.core:core:aar:1.13.1:compile:/repo/core-1.13.1.aar", group 1 is androidx.core,
    // group 2 core, group 3 1.13.1, group 4 compile and group 5 the path. The optional group skips
    // a classifier. The path must be absolute and contain no spaces.
    Pattern p = Pattern.compile("^\\s*([^:\\s]+):([^:]+):aar:(?:[^:]+:)?([^:]+):(compile|runtime|provided|test|system):(/[^ ]+\\.aar)");
    for (String line : Files.readAllLines(depList)) {
      Matcher m = p.matcher(line);
      if (!m.find()) continue;
      String ga = m.group(1) + ":" + m.group(2);
      Path file = Paths.get(m.group(5));
      Path dir = into.resolve(ga.replace(':', '-'));
      Path stamp = dir.resolve(".stamp");
      // The path, size and modification time decide whether the unpacked directory is current. The
      // stamp is written only after unzip, so an interrupted unpack is redone on the next run.
      String sig = file + " " + Files.size(file) + " " + Files.getLastModifiedTime(file).toMillis();
      if (!(Files.exists(stamp) && Files.readString(stamp).equals(sig))) {
        deleteTree(dir);
        // Only the entries later steps read are extracted: code jars, res, R.txt, the manifest and
        // assets.
        unzip(file, dir, n -> n.equals("classes.jar") || n.startsWith("libs/") || n.startsWith("res/")
            || n.equals("R.txt") || n.equals("AndroidManifest.xml") || n.startsWith("assets/"));
        Files.writeString(stamp, sig);
      }
      out.add(new Aar(ga, m.group(4), file, dir, manifestPackage(dir.resolve("AndroidManifest.xml"))));
    }
    return out;
  }

  static void extractJars(List<Aar> aars, Path classes, Path testClasses) throws IOException {
    for (Aar a : aars) {
      // Test-scoped AARs go to the test classes directory so their classes stay off the main
      // classpath.
      Path dest = a.scope.equals("test") ? testClasses : classes;
      List<Path> jars = new ArrayList<>();
      if (Files.exists(a.dir.resolve("classes.jar"))) jars.add(a.dir.resolve("classes.jar"));
      Path libs = a.dir.resolve("libs");
      if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
        // Sorted so extraction order is repeatable. unzip replaces existing files, so for a
        // duplicate entry a libs jar overwrites classes.jar, and a later AAR overwrites an earlier
        // one.
        s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
      // Jar manifests, module-info classes and multi-release version trees are not merged into the
      // shared classes directories.
      for (Path j : jars) unzip(j, dest, n -> !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class")
          && !n.startsWith("META-INF/versions/"));
    }
  }

  // ------------------------------------------------------------- res rewriting
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * Group 2 is the text body, with no child elements. Trailing whitespace is part of the match, so
   * removing a macro leaves no blank line.
   */
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>\\s*");
  /**
   * The value must end in % or %p. "50%p" and "-12.5%" match, while "50dp" does not and stays a
   * dimen.
   */
  static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  static void sanitizeRes(Path res, Path out) throws Exception {
    List<Path> files;
    // Sorted for a repeatable order. When two files define the same macro, the later file's value
    // wins in the map below.
    try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    // 1. macros (aapt2 only): collect, drop, substitute
    Map<String, String> macros = new HashMap<>();
    for (Path f : files) {
      // Macros are collected only from values* directories; the name of the first path element
      // decides.
      if (!res.relativize(f).getName(0).toString().startsWith("values")) continue;
      String s = Files.readString(f);
      if (!s.contains("<macro")) continue;
      Matcher m = MACRO.matcher(s);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    for (Path f : files) {
      Path rel = res.relativize(f);
      String top = rel.getName(0).toString();
      if (top.equals("navigation") || top.startsWith("navigation-")) {
        // aapt v1 has no "navigation" resource type: compile the graphs as type "transition" (same name
        // length) and rename the type in resources.arsc and R.java afterwards (see renameNavigationType)
        if (Files.exists(res.resolve("transition"))) throw new IllegalStateException("res/transition and res/navigation both present");
        // Example: navigation-land/graph.xml becomes transition-land/graph.xml. Both type names
        // are ten characters long, which patchPool needs, because it overwrites the string in
        // place. The existence check above looks only at the unqualified res/transition directory.
        rel = Paths.get("transition" + top.substring("navigation".length())).resolve(rel.subpath(1, rel.getNameCount()));
      }
      Path dst = out.resolve(rel.toString());
      Files.createDirectories(dst.getParent());
      String dirName = rel.getName(0).toString();
      // Non-XML files are copied byte for byte, under the possibly renamed directory.
      if (!f.toString().endsWith(".xml")) { Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING); continue; }
      String s = Files.readString(f);
      String o = s;
      if (dirName.startsWith("values")) {
        // Turns <id name="x"/> or <id name="x"></id> into <item type="id" name="x"/>.
        // declarePublicIds later counts that form as a declared id.
        o = ID_TAG.matcher(o).replaceAll("<item type=\"id\" name=\"$1\"/>");
        o = MACRO.matcher(o).replaceAll("");
        o = stripFormatOfAndroidAttrs(o);
        // aapt2 accepts a fraction in <dimen>; aapt v1 only in an item with format="fraction"
        o = DIMEN_FRACTION.matcher(o).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      }
      // Runs on every XML file, not only values files, because macro references may appear in
      // layouts and drawables.
      if (!macros.isEmpty() && o.contains("@macro/")) o = substituteMacros(o, macros);
      if (o.contains("navigation")) {
        // The contains check is only a cheap filter; what changes is references to graphs
        // (@navigation/x) and values items typed navigation.
        o = o.replace("@navigation/", "@transition/").replace("type=\"navigation\"", "type=\"transition\"");
      }
      // Only attribute values that begin with "@id/" are hit, e.g.
      // android:layout_below="@id/title" becomes "@+id/title"; values files are left alone.
      if (!dirName.startsWith("values") && o.contains("\"@id/")) {
        // aapt2 creates ids on first use; aapt v1 needs @+id for a forward reference
        o = o.replace("\"@id/", "\"@+id/");
      }
      // Only files that declare the aapt namespace and use aapt:attr are parsed as DOM; the new
      // side files are written into out as a side effect.
      if (o.contains(AAPT_NS) && o.contains("aapt:attr")) {
        o = extractInlineResources(o, rel, out);
      }
      // Written even when nothing changed, so out mirrors every file of res.
      Files.writeString(dst, o);
    }
  }

  /** aapt v1 wants every id named in public.xml declared in values (an @+id in a layout is not enough). */
  static void declarePublicIds(Path res) throws IOException {
    Path values = res.resolve("values");
    if (!Files.isDirectory(values)) return;
    Set<String> pub = new TreeSet<>(), declared = new HashSet<>();
    // Matches a whole <public …> tag with type="id", in any attribute order; the name is then
    // pulled out of that tag text.
    Pattern pubId = Pattern.compile("<public\\s+[^>]*type=\"id\"[^>]*>");
    Pattern name = Pattern.compile("name=\"([^\"]+)\"");
    Pattern declId = Pattern.compile("<item\\s+[^>]*type=\"id\"[^>]*>");
    try (Stream<Path> s = Files.list(values)) {
      // Only res/values itself is scanned, not qualified values-* directories.
      for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
        String x = Files.readString(f);
        for (Matcher m = pubId.matcher(x); m.find(); ) { Matcher n = name.matcher(m.group()); if (n.find()) pub.add(n.group(1)); }
        for (Matcher m = declId.matcher(x); m.find(); ) { Matcher n = name.matcher(m.group()); if (n.find()) declared.add(n.group(1)); }
      }
    }
    // What remains are public ids that no values file declares; TreeSet keeps the generated file
    // sorted.
    pub.removeAll(declared);
    if (pub.isEmpty()) return;
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : pub) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    // Written into the sanitized copy, so the source res directory is not modified.
    Files.writeString(values.resolve("zz_public_ids.xml"), sb.append("</resources>\n").toString());
  }

  static String stripFormatOfAndroidAttrs(String s) {
    // <attr format="dimension" name="android:translationX"/> (redefinition) -> <attr name="android:translationX"/>
    Matcher m = Pattern.compile("<attr\\b[^>]*>").matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String tag = m.group();
      // Only attr tags that redefine an android: attribute and also carry a format lose it; other
      // attr tags pass through unchanged.
      if (tag.contains("name=\"android:") && tag.contains("format=")) tag = tag.replaceAll("\\s+format=\"[^\"]*\"", "");
      // quoteReplacement keeps a $ or \ inside the tag from being read as a group reference.
      m.appendReplacement(sb, Matcher.quoteReplacement(tag));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static String substituteMacros(String s, Map<String, String> macros) {
    // Each pass replaces one level of indirection: with a = "@macro/b" and b = "16dp", pass one
    // gives "@macro/b" and pass two "16dp". Unknown names stay as written, and ten passes cap a
    // cycle.
    for (int i = 0; i < 10 && s.contains("@macro/"); i++) {
      Matcher m = MACRO_REF.matcher(s);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String v = macros.get(m.group(1));
        m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group()));
      }
      m.appendTail(sb);
      s = sb.toString();
    }
    return s;
  }

  // <aapt:attr name="android:drawable"><vector/></aapt:attr> -> separate file + attribute reference (what aapt2 does)
  static String extractInlineResources(String xml, Path rel, Path resOut) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    // The qualifier suffix of the source directory is reused for the extracted files:
    // "drawable-v24/ic.xml" gives "-v24", "drawable/ic.xml" gives "".
    String qualifiers = rel.getName(0).toString().contains("-") ? rel.getName(0).toString().substring(rel.getName(0).toString().indexOf('-')) : "";
    String base = rel.getFileName().toString().replaceFirst("\\.xml$", "");
    // A one-element array so the recursive calls share one counter: names stay unique within the
    // file, e.g. ic__aapt_0, ic__aapt_1.
    int[] counter = {0};
    extractFrom(doc, doc.getDocumentElement(), qualifiers, base, resOut, counter, f);
    return serialize(doc);
  }

  static void extractFrom(Document doc, Element el, String qualifiers, String base, Path resOut, int[] counter,
      DocumentBuilderFactory f) throws Exception {
    // Children are collected first because the loop removes aapt:attr elements, which would break
    // a walk along live sibling links.
    List<Element> kids = new ArrayList<>();
    for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element e) kids.add(e);
    for (Element k : kids) {
      // Matched by namespace URI, not by prefix, so any prefix bound to the aapt namespace is
      // found.
      if (AAPT_NS.equals(k.getNamespaceURI()) && "attr".equals(k.getLocalName())) {
        String attr = k.getAttribute("name"); // e.g. android:animation
        Element inner = null;
        for (Node n = k.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element e) { inner = e; break; }
        // An aapt:attr with no element child is simply dropped.
        if (inner == null) { el.removeChild(k); continue; }
        String local = attr.contains(":") ? attr.substring(attr.indexOf(':') + 1) : attr;
        // The attribute's local name picks the resource directory: android:animation goes to
        // animator, fillColor to color, and anything not listed to drawable.
        String type = switch (local) {
          case "animation" -> "animator";
          case "interpolator" -> "interpolator";
          case "color", "fillColor", "strokeColor" -> "color";
          default -> "drawable";
        };
        String name = base + "__aapt_" + (counter[0]++);
        Document nd = f.newDocumentBuilder().newDocument();
        Element copy = (Element) nd.importNode(inner, true);
        nd.appendChild(copy);
        // The copy becomes a document root, so the android, aapt and app namespaces are declared
        // on it explicitly, since declarations inherited from the old ancestors are not.
        copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
        copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:aapt", AAPT_NS);
        copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:app", "http://schemas.android.com/apk/res-auto");
        // The new name becomes the base for nested extractions, so with the shared counter a
        // nested one is named like ic__aapt_0__aapt_1 and is written before its parent.
        extractFrom(nd, copy, qualifiers, name, resOut, counter, f); // nested inline resources
        // Example: an android:animation on a file in drawable-v24 lands in
        // animator-v24/ic__aapt_0.xml.
        Path dst = resOut.resolve(type + qualifiers).resolve(name + ".xml");
        Files.createDirectories(dst.getParent());
        Files.writeString(dst, serialize(nd));
        // android: attributes are set in the android namespace; any other name is set as a plain
        // attribute under the prefixed name as written.
        if (attr.startsWith("android:")) el.setAttributeNS(ANDROID_NS, attr, "@" + type + "/" + name);
        else el.setAttribute(attr, "@" + type + "/" + name);
        el.removeChild(k);
      } else {
        extractFrom(doc, k, qualifiers, base, resOut, counter, f);
      }
    }
  }

  static String serialize(Document d) throws Exception {
    // An identity transformer: it writes the DOM back out unchanged except for the encoding.
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    StringWriter w = new StringWriter();
    t.transform(new DOMSource(d), new StreamResult(w));
    return w.toString();
  }

  // ------------------------------------------------- framework symbols newer than API 29
  static final Pattern FW_REF = Pattern.compile(
      "(?:\\?android:attr/|\\?android:|@android:(?:([a-z]+)/)|\\bandroid:|name=\"android:)([A-Za-z_][A-Za-z0-9_.]*)");

  static Path buildFrameworkExt(List<Path> resDirs, Path fwApk, Path work) throws Exception {
    // known framework names
    Path dump = work.resolve("framework-res.names");
    Set<String> known = new HashSet<>();
    if (!Files.exists(dump)) {
      Process p = new ProcessBuilder(opt.getOrDefault("aapt", "aapt"), "dump", "resources", fwApk.toString())
          .redirectErrorStream(true).start();
      // Picks "type/name" out of dump lines of the form "spec resource 0x… android:attr/foo:".
      Pattern sp = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+):");
      StringBuilder sb = new StringBuilder();
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
        for (String l; (l = r.readLine()) != null; ) { Matcher m = sp.matcher(l); if (m.find()) sb.append(m.group(1)).append('\n'); }
      }
      // Waited for only after the output has been read to the end, so aapt cannot block on a full
      // pipe.
      p.waitFor();
      Files.writeString(dump, sb.toString());
    }
    known.addAll(Files.readAllLines(dump));
    // used names
    TreeSet<String> missing = new TreeSet<>();
    // Scans the sanitized copies, so references created by rewriting (extracted files, substituted
    // macros) are counted too.
    for (Path d : resDirs) try (Stream<Path> s = Files.walk(d)) {
      for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
        String x = Files.readString(f);
        if (!x.contains("android:")) continue;
        Matcher m = FW_REF.matcher(x);
        while (m.find()) {
          // Only the @android:type/ form names a type; the ? and attribute forms are attrs.
          // Example: "@android:color/white" gives color/white, "?android:attr/foo" gives attr/foo.
          String type = m.group(1) != null ? m.group(1) : "attr";
          String name = m.group(2);
          if (m.group().startsWith("android:") && !m.group().startsWith("@")) {
            // attribute in an XML element: android:foo= ; skip xmlns:android and namespace decl
            int end = m.end();
            // A bare android:foo counts only when '=' follows at once, i.e. as an XML attribute
            // name; the same text elsewhere is ignored.
            if (end >= x.length() || x.charAt(end) != '=') continue;
          }
          String k = type + "/" + name;
          if (!known.contains(k)) missing.add(k);
        }
      }
    }
    missing.remove("attr/android"); // xmlns:android
    if (missing.isEmpty()) return null;
    // ids from android-all's android.R
    Map<String, Integer> ids = new HashMap<>();
    // Null parent, so only android-all is on this loader's path. The fields are read as static
    // ints without initializing the class. Dots map to underscores: style/Theme.X looks up the
    // field Theme_X.
    try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{Paths.get(opt.get("androidAll")).toUri().toURL()}, null)) {
      for (String k : missing) {
        String type = k.substring(0, k.indexOf('/')), name = k.substring(k.indexOf('/') + 1);
        try {
          Class<?> c = Class.forName("android.R$" + type, false, cl);
          ids.put(k, c.getField(name.replace('.', '_')).getInt(null));
        } catch (ReflectiveOperationException e) {
          // A symbol not found is only warned about; it gets no entry in the extension package.
          System.err.println("[AndroidResBuild] WARNING: framework symbol android:" + k + " is neither in framework-res.apk nor public in android-all");
        }
      }
    }
    Path ext = work.resolve("framework-ext");
    deleteTree(ext);
    Files.createDirectories(ext.resolve("res/values"));
    // Package "android" puts these symbols in the android: namespace that the app resources refer
    // to.
    Files.writeString(ext.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    StringBuilder vals = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
    // Copied into a TreeMap so the generated values and public.xml come out in sorted order.
    for (var e : new TreeMap<>(ids).entrySet()) {
      String type = e.getKey().substring(0, e.getKey().indexOf('/')), name = e.getKey().substring(e.getKey().indexOf('/') + 1);
      switch (type) {
        // Placeholder values only matter for compiling. An attr accepts every listed format, so
        // any use of it passes aapt.
        case "attr" -> vals.append("  <attr name=\"").append(name).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
        case "color" -> vals.append("  <color name=\"").append(name).append("\">#ff000000</color>\n");
        case "dimen" -> vals.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n");
        case "string" -> vals.append("  <string name=\"").append(name).append("\"></string>\n");
        case "integer" -> vals.append("  <integer name=\"").append(name).append("\">0</integer>\n");
        case "bool" -> vals.append("  <bool name=\"").append(name).append("\">false</bool>\n");
        case "style" -> vals.append("  <style name=\"").append(name).append("\"/>\n");
        default -> vals.append("  <item type=\"").append(type).append("\" name=\"").append(name).append("\">@null</item>\n");
      }
      // public.xml pins each symbol to its android-all id. For example, 16842752 prints as
      // 0x01010000.
      pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, e.getValue()));
    }
    Files.writeString(ext.resolve("res/values/values.xml"), vals.append("</resources>\n").toString());
    Files.writeString(ext.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
    Path apk = work.resolve("framework-ext.apk");
    run(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-x", "-M", ext.resolve("AndroidManifest.xml").toString(),
        "-S", ext.resolve("res").toString(), "-F", apk.toString()), work.resolve("aapt-ext.log"));
    log("framework ext package: %d symbols newer than framework-res.apk", ids.size());
    return apk;
  }

  // ------------------------------------------------------------ resources.arsc
  /** Renames the 0x7f package's type "transition" to "navigation" in the apk's resources.arsc (in place). */
  static boolean renameNavigationType(Path apk) throws IOException {
    Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
    boolean changed = false;
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(apk)));
         ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        // Each entry is read whole into memory and written to a new entry; the original entry's
        // other metadata is not copied.
        byte[] data = in.readAllBytes();
        if (e.getName().equals("resources.arsc")) changed = patchTypeName(data, "transition", "navigation");
        ZipEntry n = new ZipEntry(e.getName());
        // STORED entries need size, compressed size and CRC set before putNextEntry.
        // resources.arsc is always written stored; other formerly deflated entries are compressed
        // again.
        if (e.getMethod() == ZipEntry.STORED || e.getName().equals("resources.arsc")) {
          n.setMethod(ZipEntry.STORED);
          n.setSize(data.length);
          n.setCompressedSize(data.length);
          CRC32 crc = new CRC32();
          crc.update(data);
          n.setCrc(crc.getValue());
        }
        out.putNextEntry(n);
        out.write(data);
        out.closeEntry();
      }
    }
    // The apk is replaced even when nothing was patched.
    Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    return changed;
  }

  /**
   * Little-endian reads, as in the arsc format: bytes 0x34 0x12 give 0x1234, and u32 joins two u16
   * halves the same way.
   */
  static int u16(byte[] b, int o) { return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8; }
  static int u32(byte[] b, int o) { return u16(b, o) | u16(b, o + 2) << 16; }

  static boolean patchTypeName(byte[] b, String from, String to) {
    // ResTable_header (type 2) -> chunks: string pool (1), package (0x200)
    int headerSize = u16(b, 2);
    int pos = headerSize;
    boolean changed = false;
    while (pos < b.length) {
      // Each chunk starts with type at +0, header size at +2 and total size at +4; adding size
      // steps to the next chunk.
      int type = u16(b, pos), hsz = u16(b, pos + 2), size = u32(b, pos + 4);
      if (type == 0x0200) {
        int id = u32(b, pos + 8);
        // The package chunk holds the id at +8 and then a 256-byte name, so the type-string offset
        // sits at +268, relative to the chunk start.
        int typeStrings = u32(b, pos + 8 + 4 + 256);
        // Only package 0x7f, the app's own, is patched.
        if (id == 0x7f) changed |= patchPool(b, pos + typeStrings, from, to);
      }
      pos += size;
    }
    return changed;
  }

  static boolean patchPool(byte[] b, int pool, String from, String to) {
    // In a string pool header, count is at +8, flags at +16 and the start of string data at +20.
    // The offset array begins right after the header.
    int count = u32(b, pool + 8), flags = u32(b, pool + 16), stringsStart = u32(b, pool + 20);
    int hsz = u16(b, pool + 2);
    // Flag bit 8 (0x100) marks a UTF-8 pool; otherwise strings are UTF-16LE.
    boolean utf8 = (flags & (1 << 8)) != 0;
    for (int i = 0; i < count; i++) {
      int off = pool + stringsStart + u32(b, pool + hsz + 4 * i);
      if (utf8) {
        int p = off;
        // A UTF-8 string starts with two lengths, the UTF-16 count and then the byte count, each
        // one byte or two when the high bit is set. For "transition" both are 0x0a, so the text
        // begins two bytes in.
        int n16 = b[p] & 0xff; p += (n16 & 0x80) != 0 ? 2 : 1;
        int n8 = b[p] & 0xff; p += (n8 & 0x80) != 0 ? 2 : 1;
        n8 = n8 & 0x7f;
        String s = new String(b, p, n8, StandardCharsets.UTF_8);
        // Overwritten in place using the old byte length, so the new name must encode to the same
        // length; the first match returns.
        if (s.equals(from)) { System.arraycopy(to.getBytes(StandardCharsets.UTF_8), 0, b, p, n8); return true; }
      } else {
        // A UTF-16 string starts with its length in 16-bit units, followed by 2×n bytes of text.
        int n = u16(b, off);
        String s = new String(b, off + 2, n * 2, StandardCharsets.UTF_16LE);
        if (s.equals(from)) { System.arraycopy(to.getBytes(StandardCharsets.UTF_16LE), 0, b, off + 2, n * 2); return true; }
      }
    }
    return false;
  }

  // ------------------------------------------------------------------ R classes
  static Map<String, String[]> readSymbols(Path rtxt) throws IOException {
    // key "type name" -> {javaType, value}
    Map<String, String[]> m = new HashMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      String[] p = line.split(" ", 4);
      // "int attr foo 0x7f010000" maps "attr foo" to {"int","0x7f010000"}. A styleable line keeps
      // "{ … }" whole because of the limit of 4, and a later duplicate replaces an earlier one.
      if (p.length == 4) m.put(p[1] + " " + p[2], new String[]{p[0], p[3]});
    }
    return m;
  }

  static int writeR(Path gen, String pkg, Set<String> keys, Map<String, String[]> table) throws IOException {
    // A TreeMap sorts the nested classes by type; keys arrive from a TreeSet, so fields within
    // each class are sorted too.
    Map<String, List<String>> byType = new TreeMap<>();
    int missing = 0;
    for (String k : keys) {
      String[] v = table.get(k);
      String type = k.substring(0, k.indexOf(' ')), name = k.substring(k.indexOf(' ') + 1);
      if (v == null) { missing++; if (verbose) System.err.println("  no symbol " + k + " for " + pkg); continue; }
      // An int[] value is an array initializer such as "{ 0x7f01, 0x7f02 }", so it is pasted
      // straight into the field declaration.
      String decl = v[0].equals("int[]")
          ? "    public static int[] " + name + " = " + v[1] + ";\n"
          : "    public static int " + name + " = " + v[1] + ";\n";
      byType.computeIfAbsent(type, t -> new ArrayList<>()).add(decl);
    }
    StringBuilder sb = new StringBuilder("/* generated by AndroidResBuild from the library's R.txt */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (var e : byType.entrySet()) {
      sb.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey()).append("() {}\n");
      for (String d : e.getValue()) sb.append(d);
      sb.append("  }\n");
    }
    sb.append("}\n");
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.toString());
    return missing;
  }

  // ------------------------------------------------------------------ helpers
  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    // Finds the first package attribute inside the manifest start tag; null if there is none.
    Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static boolean hasFiles(Path d) throws IOException {
    // True as soon as any regular file exists at any depth; a tree of empty directories gives
    // false.
    try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
  }

  interface NameFilter { boolean test(String n); }

  static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || !filter.test(e.getName())) continue;
        Path out = dest.resolve(e.getName()).normalize();
        // An entry whose normalized path ends outside dest, such as "../x", is skipped.
        if (!out.startsWith(dest)) continue;
        Files.createDirectories(out.getParent());
        // Copies the current entry's bytes from the zip stream; an existing file is overwritten,
        // so a later entry with the same name wins.
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      // Reverse order lists children before their parents, so each directory is empty by the time
      // it is deleted.
      for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
    }
  }

  static void run(List<String> cmd, Path logFile) throws Exception {
    // stdout and stderr are merged into the log file, and the log is read back only after the
    // process exits.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(logFile.toFile()).start();
    int rc = p.waitFor();
    String out = Files.readString(logFile);
    if (rc != 0) {
      System.err.println(out.length() > 20000 ? out.substring(0, 20000) : out);
      // At most 20000 characters of output are printed, and the command in the message is cut to
      // 300 characters; the full text stays in logFile.
      throw new RuntimeException("failed (" + rc + "): " + String.join(" ", cmd).substring(0, Math.min(300, String.join(" ", cmd).length())) + " ... see " + logFile);
    }
    if (verbose && !out.isBlank()) System.err.println(out);
  }

  static void log(String fmt, Object... a) { System.out.println("[AndroidResBuild] " + String.format(fmt, a)); }
}
