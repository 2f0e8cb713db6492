package gts.broker.bx;

import gts.broker.BClasses;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * <p>Описатель файлов для Табло/бегущей строки (или папки).</p>
 */
public class BBXControllerFile implements Externalizable {

  /**
   * Externalizable extends Serializable, so this id is still written to the stream. Changing it
   * makes streams written with the old value unreadable.
   */
  private static final long serialVersionUID = 0L;

  /** Code class. */
  public static short CLASS_ID = 107;

  /** ID описателя файла/папки Табло/бегущей строки. */
  public int id;
  /** ID описателя Табло/бегущая строка. */
  public int bBXControllerId;
  /** Полное имя папки с файлом. */
  public String dirFullName;
  /** Название файла с расширением. */
  public String fileName;
  /** Размер файла. */
  public long fileSize;
  /** Время в секундах с 01.01.1970 по UTC последнего изменения данных в файле. */
  public int fileTimeChange;
  /** Состояние: 1 - фаил добавлен, 2 - удалён, 3 - удаление ошибка. */
  public byte fileState;
  /** Порядковый номер защиты от двойной обработки при добавлении файла. */
  public int numb;
  /** Время в секундах с 01.01.1970 по UTC обновления состояния файла (процесс mgf ручного удаления файлов). */
  public int lastTimeFileState;

  /**
   * <p>Описатель файлов для Табло/бегущей строки (или папки).</p>
   */
  public BBXControllerFile() {
    // Externalizable deserialization creates the object through this public no-argument
    // constructor and then fills it in readExternal. It must stay public and take no parameters.
    super();
  }

  /**
   * <p>Описатель файлов для Табло/бегущей строки (или папки).</p>
   * 
   * @param id ID описателя файла/папки Табло/бегущей строки.
   * @param bBXControllerId ID описателя Табло/бегущая строка.
   * @param dirFullName Полное имя папки с файлом.
   * @param fileName Название файла с расширением.
   * @param fileSize Размер файла.
   * @param fileTimeChange Время в секундах с 01.01.1970 по UTC последнего изменения данных в файле.
   * @param fileState Состояние: 1 - фаил добавлен, 2 - удалён, 3 - удаление ошибка.
   * @param numb Порядковый номер защиты от двойной обработки при добавлении файла.
   * @param lastTimeFileState Время в секундах с 01.01.1970 по UTC обновления состояния файла (процесс mgf ручного удаления файлов).
   */
  public BBXControllerFile(int id, int bBXControllerId, String dirFullName, String fileName, long fileSize, int fileTimeChange, byte fileState, int numb, int lastTimeFileState) {
    super();
    this.id = id;
    this.bBXControllerId = bBXControllerId;
    this.dirFullName = dirFullName;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.fileTimeChange = fileTimeChange;
    this.fileState = fileState;
    this.numb = numb;
    this.lastTimeFileState = lastTimeFileState;
  }

  /**
   * The wire layout, in order, is: id, bBXControllerId, dirFullName, fileName, fileSize,
   * fileTimeChange, fileState, numb, lastTimeFileState. The fixed-width part is 4+4+8+4+1+4+4 = 29
   * bytes, plus the two strings as BClasses encodes them.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeInt(this.id);
    out.writeInt(this.bBXControllerId);
    BClasses.writeString(this.dirFullName, out);
    BClasses.writeString(this.fileName, out);
    out.writeLong(this.fileSize);
    out.writeInt(this.fileTimeChange);
    // writeByte keeps the low 8 bits, which hold any byte value, so states 1, 2 and 3 read back
    // unchanged.
    out.writeByte(this.fileState);
    out.writeInt(this.numb);
    out.writeInt(this.lastTimeFileState);
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Fields are read in exactly the order writeExternal writes them. Reordering or adding a field
    // on only one side shifts every value after it.
    this.id = in.readInt();
    this.bBXControllerId = in.readInt();
    this.dirFullName = BClasses.readString(in);
    this.fileName = BClasses.readString(in);
    this.fileSize = in.readLong();
    this.fileTimeChange = in.readInt();
    this.fileState = in.readByte();
    this.numb = in.readInt();
    this.lastTimeFileState = in.readInt();
  }
}
