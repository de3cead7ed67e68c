<?xml version="1.0" encoding="UTF-8"?>
<helpset version="1.0">
  <title>Audio Control Help</title>
  <maps>
    <homeID>audiocontrol</homeID>
    <mapref location="Map.jhm"/>
  </maps>
</helpset>
