// Build step run by gmavenplus at generate-sources (see pom.xml):
// 1. unpacks every AAR that Maven resolved and puts its classes onto the class path (target/classes);
// 2. copies src/main/java and stubs/ into target/src-main, less the files that the pom's <excluded> names;
// 3. stages the app's and the AARs' res for Debian's aapt v1, runs aapt, and writes the R classes
//    (the app's from aapt, each library package's from its R.txt with the merged values), compiled here;
// 4. writes the test_config.properties that Robolectric's binary resources read.
import java.nio.file.*
import java.util.zip.*
import javax.tools.ToolProvider

def fail = { String msg -> throw new RuntimeException(msg) }
def prop = { String k -> session.userProperties.getProperty(k) ?: project.properties.getProperty(k) }
File base = project.basedir
File out = new File(project.build.directory)
File classes = new File(project.build.outputDirectory)
classes.mkdirs()
String appPackage = 'com.ixbedor.zauimobile'
// packages whose R the first commit already holds (its numbers are pinned in res/values/public.xml)
Set<String> ownR = ['androidx.cardview', 'cafe.adriel.kbus'] as Set
// packages of stand-ins whose code reads an R of their own: they get the app's whole R
List<String> fullR = ['sdk.pendo.io']

// ---- 1. AARs ------------------------------------------------------------------------------------
File aarsDir = new File(out, 'aars')
List aars = []
def unzip = { File zip, File dest, Closure<Boolean> want ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { ZipEntry e ->
            if (e.isDirectory() || !want(e.name)) return
            File f = new File(dest, e.name)
            f.parentFile.mkdirs()
            f.withOutputStream { o -> o << z.getInputStream(e) }
        }
    }
}
// third-party AARs built on the old support library are rewritten to androidx by Google's jetifier
def jetifier = com.android.tools.build.jetifier.processor.Processor.getField('Companion').get(null).createProcessor3(
        com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
def ownGroups = ~/^(androidx|com\.google\.android\.material|org\.robolectric)(\..*)?$/
project.artifacts.findAll { it.type == 'aar' }.sort { it.groupId + ':' + it.artifactId }.each { a ->
    String key = "${a.groupId}-${a.artifactId}-${a.version}"
    File dir = new File(aarsDir, key)
    if (!new File(dir, '.done').exists()) {
        dir.deleteDir()
        File aar = a.file
        if (!(a.groupId ==~ ownGroups)) {
            aar = new File(out, "jetified/${key}.aar")
            aar.parentFile.mkdirs()
            jetifier.transform2([new com.android.tools.build.jetifier.processor.FileMapping(a.file, aar)] as Set, true, false)
            if (!aar.exists()) aar = a.file
        }
        unzip(aar, dir) { true }
        new File(dir, '.done').text = ''
    }
    File marker = new File(classes, ".aar-${key}")
    if (!marker.exists()) {
        List<File> jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
        jars.findAll { it.exists() }.each { j ->
            unzip(j, classes) { String n -> n.endsWith('.class') || n.endsWith('.kotlin_module') }
        }
        marker.text = ''
    }
    aars << [artifact: a, dir: dir]
}

// ---- 2. sources ---------------------------------------------------------------------------------
File srcOut = new File(out, 'src-main')
srcOut.deleteDir()
List matchers = (prop('excluded') ?: '').split(',')*.trim().findAll { it }.collect {
    FileSystems.default.getPathMatcher('glob:' + it)
}
int left = 0
[new File(base, 'src/main/java'), new File(base, 'stubs')].findAll { it.exists() }.each { root ->
    Path r = root.toPath()
    Files.walk(r).filter { Files.isRegularFile(it) && (it.toString().endsWith('.kt') || it.toString().endsWith('.java')) }.each { Path p ->
        Path rel = r.relativize(p)
        if (matchers.any { it.matches(rel) }) { left++; return }
        Path dest = srcOut.toPath().resolve(rel)
        Files.createDirectories(dest.parent)
        Files.copy(p, dest)
    }
}
if (left) log.info("${left} source files left out by <excluded>")

// ---- 3. resources -------------------------------------------------------------------------------
File appRes = new File(base, 'src/main/res')
File manifest = new File(prop('android.manifest') ?: new File(base, 'src/main/AndroidManifest.xml').path)
File apk = new File(out, 'resources.ap_')
File rtxt = new File(out, 'r/R.txt')
File rSrc = new File(out, 'r/src')
long newest = [manifest, new File(base, 'pom.xml'), new File(base, 'build/prepare.groovy')].collect { it.lastModified() }.max()
if (appRes.exists()) appRes.eachFileRecurse { if (it.lastModified() > newest) newest = it.lastModified() }
if (appRes.exists()) appRes.eachDirRecurse { if (it.lastModified() > newest) newest = it.lastModified() }

if (!apk.exists() || apk.lastModified() < newest || !new File(classes, appPackage.replace('.', '/') + '/R.class').exists()) {
    File stage = new File(out, 'res-stage')
    stage.deleteDir()
    def nameOf = { String fileName -> fileName.replaceAll(/(\.9)?\.[^.]+$/, '') }
    // rewrites that aapt v1 needs in AAPT2-era res (build.md item 3)
    def rewriteValues = { String s ->
        s = s.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        s = s.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
        s = s.replaceAll(/(<attr\s+name="android:[^"]+")\s+format="[^"]*"/, '$1')
        s = s.replaceAll(/<attr\s+format="[^"]*"\s+(name="android:[^"]+")/, '<attr $1')
        s
    }
    def rewriteXml = { String s -> s.replaceAll(/"@id\//, '"@+id/') }

    // app res: navigation/ goes to xml/ (aapt v1 knows no navigation type)
    File appStage = new File(stage, 'app')
    List<String> navNames = []
    if (appRes.exists()) appRes.eachFileRecurse { File f ->
        if (!f.isFile()) return
        String dirName = f.parentFile.name
        String dest = dirName.startsWith('navigation') ? dirName.replaceFirst('navigation', 'xml') : dirName
        if (dirName.startsWith('navigation')) navNames << nameOf(f.name)
        File t = new File(appStage, dest + '/' + f.name)
        t.parentFile.mkdirs()
        if (f.name.endsWith('.xml')) t.text = f.text.replace('@navigation/', '@xml/') else Files.copy(f.toPath(), t.toPath())
    }

    // stage AAR res
    def stageRes = { File src, File dest ->
        src.eachFileRecurse { File f ->
            if (!f.isFile()) return
            File t = new File(dest, src.toPath().relativize(f.toPath()).toString())
            t.parentFile.mkdirs()
            if (!f.name.endsWith('.xml')) { Files.copy(f.toPath(), t.toPath()); return }
            t.text = f.parentFile.name.startsWith('values') ? rewriteValues(f.text) : rewriteXml(f.text)
        }
    }
    List<File> resDirs = [appStage]
    aars.findAll { new File(it.dir, 'res').list()?.length }.each { m ->
        File d = new File(stage, m.dir.name)
        stageRes(new File(m.dir, 'res'), d)
        resDirs << d
    }
    log.info("aapt: ${resDirs.size()} res folders")

    File assets = new File(out, 'assets')
    assets.deleteDir()
    assets.mkdirs()
    (aars.collect { new File(it.dir, 'assets') } + [new File(base, 'src/main/assets')]).findAll { it.exists() }.each { a ->
        a.eachFileRecurse { f -> if (f.isFile()) { File t = new File(assets, a.toPath().relativize(f.toPath()).toString()); t.parentFile.mkdirs(); Files.copy(f.toPath(), t.toPath(), StandardCopyOption.REPLACE_EXISTING) } }
    }

    File gen = new File(out, 'r/aapt')
    gen.deleteDir(); gen.mkdirs(); rtxt.parentFile.mkdirs()
    List<String> cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                        '-M', manifest.path, '-I', prop('framework.res')]
    resDirs.each { cmd += ['-S', it.path] }
    cmd += ['-A', assets.path, '-J', gen.path, '--output-text-symbols', rtxt.parentFile.path, '-F', apk.path]
    // -Dres.lenient=true (while res is being written): app res files that aapt refuses are left out, and aapt runs again
    for (int tries = 0; ; tries++) {
        def proc = cmd.execute()
        def errText = new StringBuffer()
        proc.consumeProcessErrorStream(errText)
        proc.inputStream.text
        if (proc.waitFor() == 0) break
        apk.delete()
        List<String> errs = errText.readLines().findAll { !it.contains('warning') }
        List<File> bad = errs.collect { (it =~ /^(${appStage.path}\/[^:]+):/) }.findAll { it.find() }.collect { new File(it.group(1)) }.unique()
        if (prop('res.lenient') != 'true' || !bad || tries > 20) fail("aapt failed:\n" + errs.take(60).join('\n'))
        bad.each { log.warn("res.lenient: left out ${it.name}: " + errs.find { e -> e.startsWith(it.path) }); it.delete() }
    }

    // R classes: the app's as aapt wrote it, plus R.navigation (the ids of R.xml, where aapt v1 puts
    // the graphs); each library package's from its R.txt
    rSrc.deleteDir()
    File appR = new File(gen, appPackage.replace('.', '/') + '/R.java')
    String appRText = appR.text
    if (navNames) {
        String nav = '    public static final class navigation {\n' + navNames.collect { n ->
            def m = appRText.substring(appRText.indexOf('public static final class xml {')) =~ /public static final int ${n}=(0x[0-9a-f]+);/
            m.find() ? "        public static final int ${n}=${m.group(1)};" : ''
        }.join('\n') + '\n    }\n'
        appRText = appRText.substring(0, appRText.lastIndexOf('}')) + nav + '}\n'
    }
    def writeR = { String pkg, String text ->
        File f = new File(rSrc, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.text = text
    }
    writeR(appPackage, appRText)
    fullR.each { writeR(it, appRText.replace("package ${appPackage};", "package ${it};")) }

    Map<String, String> merged = [:]
    rtxt.eachLine { line ->
        def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (m) merged["${m[0][2]}/${m[0][3]}"] = line
    }
    Map<String, Set<String>> byPackage = [:]
    aars.each { m ->
        File t = new File(m.dir, 'R.txt')
        if (!t.exists() || t.length() == 0) return
        String pkg = (new File(m.dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        if (pkg == appPackage || ownR.contains(pkg)) return
        Set<String> keys = byPackage.computeIfAbsent(pkg) { [] as Set }
        t.eachLine { line -> def x = line =~ /^int(?:\[\])? (\w+) (\w+) /; if (x) keys << "${x[0][1]}/${x[0][2]}" }
    }
    int missing = 0
    byPackage.each { pkg, keys ->
        Map<String, List<String>> types = new TreeMap()
        keys.each { k ->
            String line = merged[k]
            if (line == null) { missing++; return }
            def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
            String value = m[0][4]
            types.computeIfAbsent(m[0][2]) { [] } << "        public static ${m[0][1]} ${m[0][3]} = ${m[0][1] == 'int[]' ? 'new int[] ' + value : value};"
        }
        writeR(pkg, "package ${pkg};\n\npublic final class R {\n" + types.collect { t, l ->
            "    public static final class ${t} {\n" + l.sort().join('\n') + '\n    }\n' }.join('') + '}\n')
    }
    if (missing) log.info("R: ${missing} library symbols not in the merged table (left out)")

    List<File> rFiles = []
    rSrc.eachFileRecurse { if (it.name == 'R.java') rFiles << it }
    def javac = ToolProvider.systemJavaCompiler
    def fm = javac.getStandardFileManager(null, null, null)
    boolean ok = javac.getTask(null, fm, null, ['-d', classes.path, '-nowarn', '-encoding', 'UTF-8', '--release', '17'], null,
            fm.getJavaFileObjectsFromFiles(rFiles)).call()
    fm.close()
    if (!ok) { apk.delete(); fail('R classes did not compile') }
    log.info("R: ${rFiles.size()} R classes compiled")
}

// ---- 4. Robolectric's view of the binary resources ------------------------------------------------
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${manifest.absolutePath}
android_merged_assets=${new File(out, 'assets').absolutePath}
android_resource_apk=${apk.absolutePath}
android_custom_package=${appPackage}
"""
