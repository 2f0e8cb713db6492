/*
 * Extends BBXController with editability flags and a decoded last-send date. copyFrom assigns the
 * source's fields to this object, replaces a missing panel, back panel or route list with a new
 * empty one, and fills zero panel sizes from the screen size; the constructors call it before
 * setting the flags. toController goes the other way and builds a plain BBXController from the
 * configuration fields. Equality depends on id alone, and clone rebuilds the object through the
 * full copy constructor.
 */
package gts.common.config;

import gts.broker.bx.BBXController;
import gts.broker.bx.BBXPanel;
import gts.broker.bx.BBXPanelBack;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.Date;

public class ExtendedController
  extends BBXController
{
  /**
   * Editability flags default to true and live only on this class; copyFrom, toController and
   * equals never touch them.
   */
  private boolean editable = true;
  private boolean filesEditable = true;
  private boolean panel1Editable = true;
  private boolean panel2Editable = true;
  private boolean panel3Editable = true;
  private boolean panel4Editable = true;
  private boolean panelBackEditable = true;
  /**
   * Kept in step with lastSendTime: copyFrom decodes it from the source's time, and
   * setLastSendDate encodes it back.
   */
  private Date lastSendDate;
  
  /**
   * Leaves the inherited fields as BBXController's constructor sets them; panels are not defaulted
   * until copyFrom runs.
   */
  public ExtendedController() {}
  
  public ExtendedController(BBXController source)
  {
    copyFrom(source);
  }
  
  public ExtendedController(BBXController source, boolean editable, boolean filesEditable, boolean panel1Editable, boolean panel2Editable, boolean panel3Editable, boolean panel4Editable, boolean panelBackEditable)
  {
    copyFrom(source);
    this.editable = editable;
    this.filesEditable = filesEditable;
    this.panel1Editable = panel1Editable;
    this.panel2Editable = panel2Editable;
    this.panel3Editable = panel3Editable;
    this.panel4Editable = panel4Editable;
    this.panelBackEditable = panelBackEditable;
  }
  
  public void copyFrom(BBXController source)
  {
    // A null source changes nothing, so the constructors keep their inherited defaults.
    if (source == null) {
      return;
    }
    // Fields are copied by assignment, so panels, the route list and other object fields are
    // shared with source rather than duplicated.
    this.id = source.id;
    this.name = source.name;
    
    this.type = source.type;
    this.ip = source.ip;
    this.port = source.port;
    
    // Screen size must be copied before the panels below, which read this.screenWidth and
    // this.screenHeight to size missing or zero-sized panels.
    this.screenEnable = source.screenEnable;
    this.screenWidth = source.screenWidth;
    this.screenHeight = source.screenHeight;
    this.screenLevelLight = source.screenLevelLight;
    this.screenLevelLightTime = source.screenLevelLightTime;
    this.screenLevelLightTime0 = source.screenLevelLightTime0;
    this.screenLevelLightTime1 = source.screenLevelLightTime1;
    this.screenLevelLightLast = source.screenLevelLightLast;
    this.screenOffTime0 = source.screenOffTime0;
    this.screenOffTime1 = source.screenOffTime1;
    
    this.allowSendFiles = source.allowSendFiles;
    this.yqEMMCInfo = source.yqEMMCInfo;
    this.yqSDInfo = source.yqSDInfo;
    this.yqVideoVolumeLast = source.yqVideoVolumeLast;
    this.typeOrderLists = source.typeOrderLists;
    this.info = source.info;
    
    this.emails = source.emails;
    this.phones = source.phones;
    
    this.panel1 = source.panel1;
    // A missing panel becomes a new BBXPanel sized to the screen, even when the screen size is
    // zero. An existing panel gets only its zero sides filled, and only from a positive screen
    // size: with screenWidth 128, width 0 becomes 128 while width 64 stays. Because the panel
    // object is shared, the fill also shows in source's panel1.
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
    this.panel1Show = source.panel1Show;
    this.panel1ShowWithoutData = source.panel1ShowWithoutData;
    this.panel1ShowTimeout = source.panel1ShowTimeout;
    
    // Panels 2 to 4 get the same defaulting as panel1.
    this.panel2 = source.panel2;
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
    this.panel2Show = source.panel2Show;
    this.panel2ShowWithoutData = source.panel2ShowWithoutData;
    this.panel2ShowTimeout = source.panel2ShowTimeout;
    
    this.panel3 = source.panel3;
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
    this.panel3Show = source.panel3Show;
    this.panel3ShowWithoutData = source.panel3ShowWithoutData;
    this.panel3ShowTimeout = source.panel3ShowTimeout;
    
    this.panel4 = source.panel4;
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
    this.panel4Show = source.panel4Show;
    this.panel4ShowWithoutData = source.panel4ShowWithoutData;
    this.panel4ShowTimeout = source.panel4ShowTimeout;
    
    // The back panel and the route list are never left null after copyFrom, so callers need no
    // null checks on them.
    this.panelBack = source.panelBack;
    if (this.panelBack == null) {
      this.panelBack = new BBXPanelBack();
    }
    this.bxRoutesZones = source.bxRoutesZones;
    if (this.bxRoutesZones == null) {
      this.bxRoutesZones = new ArrayList<>();
    }
    this.lastSendTime = source.lastSendTime;
    // The date is derived from the copied time rather than read from source, which may be a plain
    // BBXController without the field.
    this.lastSendDate = CommonUtils.decodeDate(source.lastSendTime);
    this.lastSendData = source.lastSendData;
    this.lastSendError = source.lastSendError;
    
    this.accessSetting = source.accessSetting;
  }
  
  public boolean isEditable()
  {
    return this.editable;
  }
  
  public void setEditable(boolean value)
  {
    this.editable = value;
  }
  
  public boolean isFilesEditable()
  {
    return this.filesEditable;
  }
  
  public void setFilesEditable(boolean value)
  {
    this.filesEditable = value;
  }
  
  public boolean isPanel1Editable()
  {
    return this.panel1Editable;
  }
  
  public void setPanel1Editable(boolean value)
  {
    this.panel1Editable = value;
  }
  
  public boolean isPanel2Editable()
  {
    return this.panel2Editable;
  }
  
  public void setPanel2Editable(boolean value)
  {
    this.panel2Editable = value;
  }
  
  public boolean isPanel3Editable()
  {
    return this.panel3Editable;
  }
  
  public void setPanel3Editable(boolean value)
  {
    this.panel3Editable = value;
  }
  
  public boolean isPanel4Editable()
  {
    return this.panel4Editable;
  }
  
  public void setPanel4Editable(boolean value)
  {
    this.panel4Editable = value;
  }
  
  public boolean isPanelBackEditable()
  {
    return this.panelBackEditable;
  }
  
  public void setPanelBackEditable(boolean value)
  {
    this.panelBackEditable = value;
  }
  
  public Date getLastSendDate()
  {
    return this.lastSendDate;
  }
  
  public void setLastSendDate(Date date)
  {
    this.lastSendDate = date;
    // A null date is stored as time 0; any other date is encoded through CommonUtils, so
    // lastSendTime follows the date.
    this.lastSendTime = (date != null ? CommonUtils.encodeDate(date) : 0);
  }
  
  public BBXController toController()
  {
    // Only configuration fields are passed; the last-send time, data and error, the access setting
    // and every editability flag are left out of the returned controller.
    return new BBXController(this.id, this.name, this.type, this.ip, this.port, this.screenEnable, this.screenWidth, this.screenHeight, this.screenLevelLight, this.screenLevelLightTime, this.screenLevelLightTime0, this.screenLevelLightTime1, this.screenLevelLightLast, this.screenOffTime0, this.screenOffTime1, this.allowSendFiles, this.yqEMMCInfo, this.yqSDInfo, this.yqVideoVolumeLast, this.typeOrderLists, this.info, this.emails, this.phones, this.panel1, this.panel1Show, this.panel1ShowWithoutData, this.panel1ShowTimeout, this.panel2, this.panel2Show, this.panel2ShowWithoutData, this.panel2ShowTimeout, this.panel3, this.panel3Show, this.panel3ShowWithoutData, this.panel3ShowTimeout, this.panel4, this.panel4Show, this.panel4ShowWithoutData, this.panel4ShowTimeout, this.panelBack, this.bxRoutesZones);
  }
  
  @Override
  public boolean equals(Object obj)
  {
    // Matches any BBXController with the same id, extended or not; every other field is ignored.
    if ((obj != null) && ((obj instanceof BBXController))) {
      return this.id == ((BBXController)obj).id;
    }
    return false;
  }
  
  /**
   * The editability flags are carried over, and lastSendDate is decoded again from lastSendTime
   * rather than copied.
   */
  @Override
  public BBXController clone()
  {
    // Copies from this controller directly, so lastSendTime, lastSendData, lastSendError and
    // accessSetting are carried into the clone.
    return new ExtendedController(this, this.editable, this.filesEditable, this.panel1Editable, this.panel2Editable, this.panel3Editable, this.panel4Editable, this.panelBackEditable);
  }
}
