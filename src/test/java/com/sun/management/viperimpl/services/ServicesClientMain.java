package com.sun.management.viperimpl.services;

import com.sun.management.viper.Tool;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.VMessage;
import com.sun.management.viper.VPermission;
import com.sun.management.viper.console.config.VConfigurationInfo;
import com.sun.management.viper.services.Authorization;
import com.sun.management.viper.services.Configuration;
import com.sun.management.viper.services.Log;
import com.sun.management.viper.services.MessageListener;
import com.sun.management.viper.services.Persistence;
import com.sun.management.viper.services.ServiceList;
import com.sun.management.viperimpl.UserInfo;
import com.sun.management.viperimpl.VDefaultToolContext;
import com.sun.management.viperimpl.client.ViperClient;
import com.sun.management.viperimpl.services.authentication.client.AuthenticationClient;
import com.sun.management.viperimpl.services.message.ChannelInfo;
import com.sun.management.viperimpl.services.message.ListenerInfo;
import com.sun.management.viperimpl.services.message.MessagePuller;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A console's side of ServicesTest, in its own JVM with a security manager: logs in to the
 * server on port args[0] as args[1] with password args[2] and does the job args[3] (with its
 * arguments) through the services the server hands out, printing what comes back.
 */
public class ServicesClientMain {

    public static void main(String[] args) throws Exception {
        System.setSecurityManager(new SecurityManager());
        AuthenticationClient.init(null);
        ViperClient client = new ViperClient(new UserInfo("localhost", Integer.parseInt(args[0]),
            args[1], args[2], true));
        String job = args[3];
        if (job.equals("checkPermission")) {
            // args: permission user...
            Authorization auth = (Authorization) client.getServiceByName(ServiceList.AUTHORIZATION);
            for (int i = 5; i < args.length; i++) {
                try {
                    auth.checkPermission(new VIdentity(args[i]), new VPermission(args[4]));
                    System.out.println(args[i] + ": permitted");
                } catch (com.sun.management.viper.services.AuthorizationException e) {
                    System.out.println(args[i] + ": refused");
                }
            }
        } else if (job.equals("launch")) {
            // args: command parameters; the tool as a console runs it
            Tool tool = client.getToolByName("LansaRa.client.LaunchLansaRa");
            tool.init(client);
            Properties p = new Properties();
            p.setProperty("Name", "Writer");
            p.setProperty("Command", args[4]);
            p.setProperty("Type", "cli");
            p.setProperty("Parameters", args[5]);
            tool.setToolContext(new VDefaultToolContext(null, p));
            System.out.println("node: " + tool.getScopeNode().getText());
            tool.start();
        } else if (job.equals("message")) {
            VMessageService messages = (VMessageService) client.getServiceByName(ServiceList.MESSAGE);
            System.out.println("created: " + (messages.createChannel("alerts") != null));
            System.out.println("sent: " + messages.sendMessage("alerts", new VMessage("disk full")));
            Hashtable pulled = messages.pullMessage(new String[] { "alerts" }, null);
            System.out.println("pulled: " + ((VMessage) ((Vector) pulled.get("alerts")).get(0)).getMessage());
            // the client's puller hands the channel's messages to its listeners on its next tick
            ArrayBlockingQueue got = new ArrayBlockingQueue(10);
            ChannelInfo channel = new ChannelInfo();
            channel.getListeners().addElement(new ListenerInfo(new MessageListener() {
                public void handleMessage(VMessage message) {
                    got.add(message.getMessage());
                }
            }));
            Hashtable table = new Hashtable();
            table.put("alerts", channel);
            MessagePuller puller = new MessagePuller(messages);
            puller.updateTable(table);
            System.out.println("listener: " + got.poll(30, TimeUnit.SECONDS));
            puller.destroy();
            System.out.println("channels: " + Arrays.asList(messages.listChannels()));
        } else if (job.equals("store") || job.equals("restore")) {
            Persistence store = (Persistence) client.getServiceByName(ServiceList.PERSISTENCE);
            if (job.equals("store"))
                System.out.println("stored: " + store.store(args[5].getBytes(), args[4]));
            System.out.println("restored: " + new String(store.restore(args[4])));
        } else if (job.equals("configuration")) {
            Configuration config = (Configuration) client.getServiceByName(ServiceList.CONFIGURATION);
            VConfigurationInfo[] list = config.list(Locale.US);
            System.out.println("toolboxes: " + list.length + " " + list[0].getId());
            System.out.println("url: " + config.getURL(list[0].getId(), Locale.US));
            Log log = (Log) client.getServiceByName(ServiceList.LOG);
            log.writeLog("localhost", "VC_BASE", null, "configuration listed", 0, args[1], 0, null);
            System.out.println("logged");
        } else if (job.equals("stop")) {
            try {
                client.stopServer();
                System.out.println("stopped");
            } catch (java.rmi.RemoteException e) {
                System.out.println("refused: " + e.getCause());
            }
        }
        client.logout();
    }
}
