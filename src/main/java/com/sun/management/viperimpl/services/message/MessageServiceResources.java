package com.sun.management.viperimpl.services.message;

import java.util.ListResourceBundle;

public class MessageServiceResources extends ListResourceBundle {
    static final Object[][] contents = {
	{ "locale_file_version", "1.0" },
	{ "DESCRIPTION", "Message Service (Viper)" },
	{ "BEANNAME", "Message Service" },
	{ "VERSION", "Version 1.0" },
	{ "VENDOR", "Solaris Management Console" },
	{ "channel_exist", "Channel already exists" },
	{ "fail_to_create_channel", "Unable to create the channel" },
	{ "fail_to_delete_channel", "Unable to delete the channel because it does not exist" },
	{ "fail_to_retrieve_channel", "Unable to find the channel" },
	{ "_end_", "_end_" }
    };

    public Object[][] getContents() { return contents; }
}
