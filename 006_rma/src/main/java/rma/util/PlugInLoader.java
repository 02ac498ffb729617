package rma.util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Loads the plug-ins of a kind. A plug-in is a jar (on the class path, or in
 * the folder named by the "plugins.dir" system property) whose manifest
 * names its class under the kind, such as "HecDssVuePlugin: my.Plugin". The
 * class's public static main(Object[]) is called with the arguments.
 */
public class PlugInLoader {

    private PlugInLoader() {
    }

    /**
     * Returns the names of the classes registered for the kind.
     */
    public static List findPlugIns(String kind) {
        List classes = new ArrayList();
        List jars = new ArrayList();
        StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path", ""), File.pathSeparator);
        while (st.hasMoreTokens()) {
            jars.add(new File(st.nextToken()));
        }
        String dir = System.getProperty("plugins.dir");
        if (dir != null && new File(dir).isDirectory()) {
            File[] files = new File(dir).listFiles(new RMAFilenameFilter("jar", ""));
            for (int i = 0; i < files.length; i++) {
                jars.add(files[i]);
            }
        }
        for (int i = 0; i < jars.size(); i++) {
            File f = (File) jars.get(i);
            if (!f.isFile() || !f.getName().toLowerCase().endsWith(".jar")) {
                continue;
            }
            JarFile jar = null;
            try {
                jar = new JarFile(f);
                Manifest mf = jar.getManifest();
                String cls = mf == null ? null : mf.getMainAttributes().getValue(new Attributes.Name(kind));
                if (cls != null && !classes.contains(cls.trim())) {
                    classes.add(cls.trim());
                }
            } catch (IOException e) {
                System.out.println("PlugInLoader: cannot read " + f + ": " + e.getMessage());
            } finally {
                try {
                    if (jar != null) {
                        jar.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return classes;
    }

    /**
     * Starts every plug-in of the kind; a plug-in that fails is reported and
     * skipped. Returns the number started.
     */
    public static int loadPlugIns(String kind, Object[] args) {
        List classes = findPlugIns(kind);
        ClassLoader loader = pluginLoader();
        int started = 0;
        for (int i = 0; i < classes.size(); i++) {
            String name = (String) classes.get(i);
            try {
                Class cls = Class.forName(name, true, loader);
                Method main = cls.getMethod("main", new Class[] {Object[].class});
                main.invoke(null, new Object[] {args});
                started++;
            } catch (Exception e) {
                System.out.println("PlugInLoader: failed to start " + name + ": " + e);
            }
        }
        return started;
    }

    /**
     * Returns a loader that also sees the jars in the "plugins.dir" folder.
     */
    public static ClassLoader pluginLoader() {
        ClassLoader parent = PlugInLoader.class.getClassLoader();
        String dir = System.getProperty("plugins.dir");
        if (dir == null || !new File(dir).isDirectory()) {
            return parent;
        }
        File[] files = new File(dir).listFiles(new RMAFilenameFilter("jar", ""));
        List urls = new ArrayList();
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                urls.add(files[i].toURI().toURL());
            } catch (MalformedURLException e) {
                System.out.println("PlugInLoader: cannot use " + files[i] + ": " + e.getMessage());
            }
        }
        return new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]), parent);
    }
}
