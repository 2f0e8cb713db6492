package gts.broker.bx;

import gts.broker.BClasses;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * <p>Папка локального видео-контента Табло/бегущей строки.</p>
 */
public class BBXMediaDir implements Externalizable {

  private static final long serialVersionUID = 0L;

  /** Code class. */
  public static short CLASS_ID = 109;

  /** Название папки. */
  public String dirName;
  /** Полное имя папки с файлом. */
  public String dirFullName;

  /**
   * <p>Папка локального видео-контента Табло/бегущей строки.</p>
   */
  public BBXMediaDir() {
    // Externalizable deserialization needs this public no-argument constructor before calling
    // readExternal.
    super();
  }

  /**
   * <p>Папка локального видео-контента Табло/бегущей строки.</p>
   * 
   * @param dirName Название папки.
   * @param dirFullName Полное имя папки с файлом.
   */
  public BBXMediaDir(String dirName, String dirFullName) {
    super();
    this.dirName = dirName;
    this.dirFullName = dirFullName;
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    // The layout is dirName followed by dirFullName. readExternal reads them back in the same
    // order.
    BClasses.writeString(this.dirName, out);
    BClasses.writeString(this.dirFullName, out);
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    this.dirName = BClasses.readString(in);
    this.dirFullName = BClasses.readString(in);
  }
}
