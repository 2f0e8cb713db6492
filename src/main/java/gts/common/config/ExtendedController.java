package gts.common.config;

import gts.broker.bx.BBXController;
import gts.broker.bx.BBXPanel;
import gts.broker.bx.BBXPanelBack;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * A BBXController copy with seven extra flags, all true by default, and lastSendTime decoded into
 * a Date.
 */
public class ExtendedController
  extends BBXController
{
  private boolean flag1 = true;
  private boolean flag2 = true;
  private boolean flag3 = true;
  private boolean flag4 = true;
  private boolean flag5 = true;
  private boolean flag6 = true;
  private boolean flag7 = true;
  private Date lastSendDate;
  
  public ExtendedController() {}
  
  public ExtendedController(BBXController paramBBXController)
  {
    copyFrom(paramBBXController);
  }
  
  public ExtendedController(BBXController paramBBXController, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7)
  {
    copyFrom(paramBBXController);
    this.flag1 = paramBoolean1;
    this.flag2 = paramBoolean2;
    this.flag3 = paramBoolean3;
    this.flag4 = paramBoolean4;
    this.flag5 = paramBoolean5;
    this.flag6 = paramBoolean6;
    this.flag7 = paramBoolean7;
  }
  
  /**
   * A null source leaves every field unchanged.
   */
  public void copyFrom(BBXController paramBBXController)
  {
    if (paramBBXController == null) {
      return;
    }
    this.id = paramBBXController.id;
    this.name = paramBBXController.name;
    
    this.type = paramBBXController.type;
    this.ip = paramBBXController.ip;
    this.port = paramBBXController.port;
    
    this.screenEnable = paramBBXController.screenEnable;
    this.screenWidth = paramBBXController.screenWidth;
    this.screenHeight = paramBBXController.screenHeight;
    this.screenLevelLight = paramBBXController.screenLevelLight;
    this.screenLevelLightTime = paramBBXController.screenLevelLightTime;
    this.screenLevelLightTime0 = paramBBXController.screenLevelLightTime0;
    this.screenLevelLightTime1 = paramBBXController.screenLevelLightTime1;
    this.screenLevelLightLast = paramBBXController.screenLevelLightLast;
    this.screenOffTime0 = paramBBXController.screenOffTime0;
    this.screenOffTime1 = paramBBXController.screenOffTime1;
    
    this.allowSendFiles = paramBBXController.allowSendFiles;
    this.yqEMMCInfo = paramBBXController.yqEMMCInfo;
    this.yqSDInfo = paramBBXController.yqSDInfo;
    this.yqVideoVolumeLast = paramBBXController.yqVideoVolumeLast;
    // Lists and panels are shared with the source rather than copied, so changes are visible in
    // both.
    this.typeOrderLists = paramBBXController.typeOrderLists;
    this.info = paramBBXController.info;
    
    this.emails = paramBBXController.emails;
    this.phones = paramBBXController.phones;
    
    this.panel1 = paramBBXController.panel1;
    // A missing panel is created at screen size; an existing panel with 0 width or height takes
    // the screen value only if that value is positive. For example, a 0x0 panel on a 128x64 screen
    // becomes 128x64.
    if (this.panel1 == null)
    {
      this.panel1 = new BBXPanel();
      this.panel1.width = this.screenWidth;
      this.panel1.height = this.screenHeight;
    }
    else
    {
      if ((this.panel1.width == 0) && (this.screenWidth > 0)) {
        this.panel1.width = this.screenWidth;
      }
      if ((this.panel1.height == 0) && (this.screenHeight > 0)) {
        this.panel1.height = this.screenHeight;
      }
    }
    this.panel1Show = paramBBXController.panel1Show;
    this.panel1ShowWithoutData = paramBBXController.panel1ShowWithoutData;
    this.panel1ShowTimeout = paramBBXController.panel1ShowTimeout;
    
    this.panel2 = paramBBXController.panel2;
    if (this.panel2 == null)
    {
      this.panel2 = new BBXPanel();
      this.panel2.width = this.screenWidth;
      this.panel2.height = this.screenHeight;
    }
    else
    {
      if ((this.panel2.width == 0) && (this.screenWidth > 0)) {
        this.panel2.width = this.screenWidth;
      }
      if ((this.panel2.height == 0) && (this.screenHeight > 0)) {
        this.panel2.height = this.screenHeight;
      }
    }
    this.panel2Show = paramBBXController.panel2Show;
    this.panel2ShowWithoutData = paramBBXController.panel2ShowWithoutData;
    this.panel2ShowTimeout = paramBBXController.panel2ShowTimeout;
    
    this.panel3 = paramBBXController.panel3;
    if (this.panel3 == null)
    {
      this.panel3 = new BBXPanel();
      this.panel3.width = this.screenWidth;
      this.panel3.height = this.screenHeight;
    }
    else
    {
      if ((this.panel3.width == 0) && (this.screenWidth > 0)) {
        this.panel3.width = this.screenWidth;
      }
      if ((this.panel3.height == 0) && (this.screenHeight > 0)) {
        this.panel3.height = this.screenHeight;
      }
    }
    this.panel3Show = paramBBXController.panel3Show;
    this.panel3ShowWithoutData = paramBBXController.panel3ShowWithoutData;
    this.panel3ShowTimeout = paramBBXController.panel3ShowTimeout;
    
    this.panel4 = paramBBXController.panel4;
    if (this.panel4 == null)
    {
      this.panel4 = new BBXPanel();
      this.panel4.width = this.screenWidth;
      this.panel4.height = this.screenHeight;
    }
    else
    {
      if ((this.panel4.width == 0) && (this.screenWidth > 0)) {
        this.panel4.width = this.screenWidth;
      }
      if ((this.panel4.height == 0) && (this.screenHeight > 0)) {
        this.panel4.height = this.screenHeight;
      }
    }
    this.panel4Show = paramBBXController.panel4Show;
    this.panel4ShowWithoutData = paramBBXController.panel4ShowWithoutData;
    this.panel4ShowTimeout = paramBBXController.panel4ShowTimeout;
    
    this.panelBack = paramBBXController.panelBack;
    // Never left null after copyFrom, so later code can use panelBack and bxRoutesZones without
    // null checks.
    if (this.panelBack == null) {
      this.panelBack = new BBXPanelBack();
    }
    this.bxRoutesZones = paramBBXController.bxRoutesZones;
    if (this.bxRoutesZones == null) {
      this.bxRoutesZones = new ArrayList<>();
    }
    this.lastSendTime = paramBBXController.lastSendTime;
    // Keeps the Date in step with lastSendTime; setLastSendDate does the same in reverse.
    this.lastSendDate = CommonUtils.decodeDate(paramBBXController.lastSendTime);
    this.lastSendData = paramBBXController.lastSendData;
    this.lastSendError = paramBBXController.lastSendError;
    
    this.accessSetting = paramBBXController.accessSetting;
  }
  
  public boolean getFlag1()
  {
    return this.flag1;
  }
  
  public void setFlag1(boolean paramBoolean)
  {
    this.flag1 = paramBoolean;
  }
  
  public boolean getFlag2()
  {
    return this.flag2;
  }
  
  public void setFlag2(boolean paramBoolean)
  {
    this.flag2 = paramBoolean;
  }
  
  public boolean getFlag3()
  {
    return this.flag3;
  }
  
  public void setFlag3(boolean paramBoolean)
  {
    this.flag3 = paramBoolean;
  }
  
  public boolean getFlag4()
  {
    return this.flag4;
  }
  
  public void setFlag4(boolean paramBoolean)
  {
    this.flag4 = paramBoolean;
  }
  
  public boolean getFlag5()
  {
    return this.flag5;
  }
  
  public void setFlag5(boolean paramBoolean)
  {
    this.flag5 = paramBoolean;
  }
  
  public boolean getFlag6()
  {
    return this.flag6;
  }
  
  public void setFlag6(boolean paramBoolean)
  {
    this.flag6 = paramBoolean;
  }
  
  public boolean getFlag7()
  {
    return this.flag7;
  }
  
  public void setFlag7(boolean paramBoolean)
  {
    this.flag7 = paramBoolean;
  }
  
  public Date getLastSendDate()
  {
    return this.lastSendDate;
  }
  
  public void setLastSendDate(Date paramDate)
  {
    this.lastSendDate = paramDate;
    // A null date is stored as time 0.
    this.lastSendTime = (paramDate != null ? CommonUtils.encodeDate(paramDate) : 0);
  }
  
  public BBXController toController()
  {
    // The flags and lastSendDate are not carried over; lastSendTime, lastSendData, lastSendError
    // and accessSetting are not passed either.
    return new BBXController(this.id, this.name, this.type, this.ip, this.port, this.screenEnable, this.screenWidth, this.screenHeight, this.screenLevelLight, this.screenLevelLightTime, this.screenLevelLightTime0, this.screenLevelLightTime1, this.screenLevelLightLast, this.screenOffTime0, this.screenOffTime1, this.allowSendFiles, this.yqEMMCInfo, this.yqSDInfo, this.yqVideoVolumeLast, this.typeOrderLists, this.info, this.emails, this.phones, this.panel1, this.panel1Show, this.panel1ShowWithoutData, this.panel1ShowTimeout, this.panel2, this.panel2Show, this.panel2ShowWithoutData, this.panel2ShowTimeout, this.panel3, this.panel3Show, this.panel3ShowWithoutData, this.panel3ShowTimeout, this.panel4, this.panel4Show, this.panel4ShowWithoutData, this.panel4ShowTimeout, this.panelBack, this.bxRoutesZones);
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    // Equality uses only id and accepts any BBXController, but hashCode is not overridden here.
    if ((paramObject != null) && ((paramObject instanceof BBXController))) {
      return this.id == ((BBXController)paramObject).id;
    }
    return false;
  }
  
  @Override
  public BBXController clone()
  {
    // Copies from this controller directly, so lastSendTime, lastSendData, lastSendError and
    // accessSetting are carried into the clone.
    return new ExtendedController(this, this.flag1, this.flag2, this.flag3, this.flag4, this.flag5, this.flag6, this.flag7);
  }
}
