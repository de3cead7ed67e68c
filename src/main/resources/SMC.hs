<?xml version="1.0" encoding="UTF-8"?>
<helpset version="1.0">
  <title>Console Help</title>
  <maps>
    <homeID>console</homeID>
    <mapref location="smchelp/Map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>smchelp/TOC.xml</data>
  </view>
  <view>
    <name>Index</name>
    <label>Index</label>
    <type>javax.help.IndexView</type>
    <data>smchelp/Index.xml</data>
  </view>
  <view>
    <name>Search</name>
    <label>Search</label>
    <type>javax.help.SearchView</type>
    <data>smchelp</data>
  </view>
</helpset>
