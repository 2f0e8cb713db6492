package gts.broker.bx;

import gts.broker.BClasses;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * <p>Файл локального видео-контента Табло/бегущей строки.</p>
 */
public class BBXMediaFile implements Externalizable {

  private static final long serialVersionUID = 0L;

  /** Code class. */
  public static short CLASS_ID = 110;

  /** Полное имя папки с файлом. */
  public String dirFullName;
  /** Название файла. */
  public String fileName;
  /** Размер файла в байтах. */
  public long fileSize;
  /** Дата последней модификации файла в секундах с 01.01.1970. */
  public int fileTimeChange;

  /**
   * <p>Файл локального видео-контента Табло/бегущей строки.</p>
   */
  public BBXMediaFile() {
    // Externalizable deserialization needs this public no-argument constructor before calling
    // readExternal.
    super();
  }

  /**
   * <p>Файл локального видео-контента Табло/бегущей строки.</p>
   * 
   * @param dirFullName Полное имя папки с файлом.
   * @param fileName Название файла.
   * @param fileSize Размер файла в байтах.
   * @param fileTimeChange Дата последней модификации файла в секундах с 01.01.1970.
   */
  public BBXMediaFile(String dirFullName, String fileName, long fileSize, int fileTimeChange) {
    super();
    this.dirFullName = dirFullName;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.fileTimeChange = fileTimeChange;
  }

  /**
   * This must mirror writeExternal below: two strings, then fileSize as 8 bytes and fileTimeChange
   * as 4 bytes.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    this.dirFullName = BClasses.readString(in);
    this.fileName = BClasses.readString(in);
    this.fileSize = in.readLong();
    this.fileTimeChange = in.readInt();
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    // After the two strings come 12 fixed bytes: an 8-byte size followed by the modification time
    // in seconds as a 4-byte int.
    BClasses.writeString(this.dirFullName, out);
    BClasses.writeString(this.fileName, out);
    out.writeLong(this.fileSize);
    out.writeInt(this.fileTimeChange);
  }
}
