package com.sun.scn.offering.prom;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

import org.junit.Test;

public class SystemInfoHelperTest {

    private static SystemInfoHelper helper() throws Exception {
        Document d = new SAXBuilder().build(new StringReader(
            "<system><computer.system agentUuid='a-1'><host.name>box</host.name>"
            + "<cpu.list><cpu><speed>1000</speed></cpu><cpu><speed>2000</speed></cpu></cpu.list>"
            + "</computer.system></system>"));
        return new SystemInfoHelper(d);
    }

    @Test
    public void valuesAreReadAndEditedOnTheFirstMatch() throws Exception {
        SystemInfoHelper h = helper();
        assertEquals("box", h.getSysInfoValueByName(SystemInfoHelper.HOSTNAME_KEY));
        assertEquals("1000", h.getSysInfoValueByName(SystemInfoHelper.SPEED_KEY));

        assertEquals("1000", h.setSysInfoValueByName(SystemInfoHelper.SPEED_KEY, "1500"));
        assertEquals("1500", h.getSysInfoValueByName(SystemInfoHelper.SPEED_KEY));
        assertEquals("2000", ((org.jdom.Element) h.systemInformation.getRootElement()
            .getChild("computer.system").getChild("cpu.list").getChildren("cpu").get(1))
            .getChildText("speed"));

        assertEquals("", h.setSysInfoValueByName(SystemInfoHelper.SERIAL_NUMBER_KEY, "S1"));
        assertEquals("", h.getSysInfoValueByName(SystemInfoHelper.SERIAL_NUMBER_KEY));

        assertEquals(SystemInfoHelper.CPU_KEY, h.removeSysInfoValueByName(SystemInfoHelper.CPU_KEY));
        assertEquals("2000", h.getSysInfoValueByName(SystemInfoHelper.SPEED_KEY));
        assertNull(h.removeSysInfoValueByName(SystemInfoHelper.SERIAL_NUMBER_KEY));
    }

    @Test
    public void attributesTellMissingElementFromMissingAttribute() throws Exception {
        SystemInfoHelper h = helper();
        String cs = SystemInfoHelper.COMPUTER_SYSTEM_KEY;
        assertEquals("a-1", h.getSysInfoAttributeValueByName(cs, SystemInfoHelper.AGENT_UUID_ATTR));
        assertNull(h.getSysInfoAttributeValueByName(cs, "other"));
        assertEquals("", h.getSysInfoAttributeValueByName(SystemInfoHelper.SERIAL_NUMBER_KEY, "other"));

        assertEquals("a-1", h.setSysInfoAttributeValueByName(cs, SystemInfoHelper.AGENT_UUID_ATTR, "a-2"));
        assertNull(h.setSysInfoAttributeValueByName(cs, "other", "x"));
        assertEquals("a-2", h.getSysInfoAttributeValueByName(cs, SystemInfoHelper.AGENT_UUID_ATTR));
        assertEquals("x", h.getSysInfoAttributeValueByName(cs, "other"));
    }
}
