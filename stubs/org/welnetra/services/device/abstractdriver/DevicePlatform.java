/*
 * Stand-in for the platform around a driver bundle: device manager, control-unit admin and EHS
 * bus in one. It starts Apache Felix embedded, installs and starts the bundle, attaches one
 * stand-in appliance to the driver that the bundle registers, and drives it from text lines.
 */
package org.welnetra.services.device.abstractdriver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.welnetra.services.ehs.EHSDevice;
import org.welnetra.services.ehs.EHSMessage;

/**
 * Runs a driver bundle in Felix against one stand-in appliance. Each input line is either
 * <code>ACTION ARG...</code>, a controller action, or <code>&lt; type topic service confirmation data</code>
 * in hex, a frame that the appliance sends (data <code>-</code> or left out for none).
 */
public class DevicePlatform {

    /** The system property that names the bundle jar; by default the one the pom builds. */
    public static final String BUNDLE_PROPERTY = "device.bundle";

    /** The packages of the platform that the bundle imports from the class path. */
    private static final String PLATFORM_PACKAGES = "org.welnetra.services.ehs,org.welnetra.services.ehs.driver,"
            + "org.welnetra.services.device.abstractdriver,org.welnetra.services.cu.generator";

    /**
     * Runs the platform on standard input and output.
     * 
     * @param args the appliance's bus address, optional
     * @throws Exception if the framework or the bundle can not be started
     */
    public static void main(String[] args) throws Exception {
        run(args.length > 0 ? Integer.decode(args[0]).intValue() : 1,
                new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    /**
     * Starts Felix and the bundle, attaches one appliance and reads lines until the input ends,
     * then stops the framework.
     * 
     * @param address the appliance's bus address
     * @param in the lines to run
     * @param out where the results go
     * @throws Exception if the framework or the bundle can not be started
     */
    public static void run(int address, BufferedReader in, PrintStream out) throws Exception {
        AbstractDeviceDriver.log = new DeviceLog();
        Map config = new HashMap();
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, PLATFORM_PACKAGES);
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        Framework framework = ((FrameworkFactory) ServiceLoader.load(FrameworkFactory.class).iterator().next()).newFramework(config);
        framework.start();
        try {
            BundleContext context = framework.getBundleContext();
            String jar = System.getProperty(BUNDLE_PROPERTY, "target/ceced-driver.jar");
            context.installBundle(new File(jar).toURI().toString()).start();
            ServiceReference reference = context.getServiceReference(AbstractDeviceDriver.class.getName());
            AbstractDeviceDriver driver = (AbstractDeviceDriver) context.getService(reference);
            out.println("driver " + reference.getProperty(AbstractDeviceDriver.DRIVER_ID)
                    + " type " + reference.getProperty(AbstractDeviceDriver.DEVICE_TYPE));
            Iterator types = new TreeMap(driver.getModel(null).getStateVariables()).entrySet().iterator();
            while (types.hasNext()) {
                Map.Entry entry = (Map.Entry) types.next();
                out.println("  variable " + entry.getKey() + " : " + entry.getValue().getClass().getName());
            }
            String[] actions = driver.getController(null).getActions();
            for (int i = 0; i < actions.length; i++) {
                out.println("  action " + actions[i]);
            }

            EHSDevice device = new EHSDevice(address);
            AbstractDeviceModel model = driver.getModel(device);
            AbstractDeviceController controller = driver.getController(device);
            out.println("device " + model.getModelID());
            printChanges(out, new Hashtable(), model.getStateVariables());
            String line;
            while ((line = in.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(line);
                if (!st.hasMoreTokens()) {
                    continue;
                }
                String first = st.nextToken();
                try {
                    if ("<".equals(first)) {
                        receive(out, device, model, st);
                    } else if (Arrays.asList(actions).contains(first)) {
                        invoke(out, device, controller, first, st);
                    } else {
                        out.println("error: unknown action " + first);
                    }
                } catch (InvocationTargetException e) {
                    out.println("error: " + e.getTargetException());
                } catch (Exception e) {
                    out.println("error: " + e);
                }
            }
        } finally {
            framework.stop();
            framework.waitForStop(0);
        }
    }

    /**
     * Calls the named action with the arguments read for its parameter types and prints each
     * frame it sent.
     */
    private static void invoke(PrintStream out, EHSDevice device, AbstractDeviceController controller,
            String action, StringTokenizer st) throws Exception {
        Method[] methods = controller.getClass().getMethods();
        Method method = null;
        for (int i = 0; method == null && i < methods.length; i++) {
            if (methods[i].getName().equals(action)) {
                method = methods[i];
            }
        }
        Class[] types = method.getParameterTypes();
        if (st.countTokens() != types.length) {
            throw new IllegalArgumentException(action + " takes " + types.length + " arguments");
        }
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String token = st.nextToken();
            if (types[i] == int.class) {
                values[i] = Integer.valueOf(token);
            } else if (types[i] == long.class) {
                values[i] = Long.valueOf(token);
            } else if (types[i] == boolean.class) {
                values[i] = Boolean.valueOf(token);
            } else {
                values[i] = parseHex(token);
            }
        }
        int sent = device.getSentMessages().size();
        method.invoke(controller, values);
        Vector messages = device.getSentMessages();
        for (int i = sent; i < messages.size(); i++) {
            out.println("-> " + messages.elementAt(i));
        }
    }

    /**
     * Hands a frame to the appliance as received and prints the state variables it changed and
     * the request it answered.
     */
    private static void receive(PrintStream out, EHSDevice device, AbstractDeviceModel model, StringTokenizer st) {
        EHSMessage message = new EHSMessage((byte) Integer.parseInt(st.nextToken(), 16),
                (short) Integer.parseInt(st.nextToken(), 16), (byte) Integer.parseInt(st.nextToken(), 16),
                (byte) Integer.parseInt(st.nextToken(), 16), st.hasMoreTokens() ? parseHex(st.nextToken()) : null);
        Hashtable before = new Hashtable(model.getStateVariables());
        Vector pending = new Vector(device.getPendingRequests());
        device.receive(message);
        printChanges(out, before, model.getStateVariables());
        pending.removeAll(device.getPendingRequests());
        for (int i = 0; i < pending.size(); i++) {
            out.println("  answers -> " + pending.elementAt(i));
        }
    }

    /** Prints, by name, the state variables whose value is not the one before. */
    private static void printChanges(PrintStream out, Hashtable before, Hashtable after) {
        Iterator entries = new TreeMap(after).entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            if (!entry.getValue().equals(before.get(entry.getKey()))) {
                out.println("  " + entry.getKey() + " = " + entry.getValue());
            }
        }
    }

    /** Reads bytes written in hex, two digits each; <code>-</code> is no data. */
    private static byte[] parseHex(String hex) {
        if ("-".equals(hex)) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException("odd number of hex digits: " + hex);
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
