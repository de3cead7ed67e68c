<?xml version="1.0" encoding="UTF-8"?>
<helpset version="1.0">
  <title>Power Settings Help</title>
  <maps>
    <homeID>autoshutdown</homeID>
    <mapref location="PwrGUIMap.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>PwrGUITOC.xml</data>
  </view>
</helpset>
