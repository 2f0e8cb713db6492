package gts.broker.update;

import java.io.Serializable;

/**
 * Объект приложения
 */
public class BAppFile implements Serializable {
    /**
     * Fixed serial version zero, so serialized instances stay compatible only while the field
     * layout is left unchanged.
     */
    private static final long serialVersionUID = 0;

    /**
     * Тип библиотека
     */
    final public static byte TYPE_LIB = 1;
    /**
     * Тип основной модуль
     */
    final public static byte TYPE_MAIN = 2;
    /**
     * Тип документ
     */
    final public static byte TYPE_DOC = 4;

    /**
     * Тип файла: TYPE_LIB or TYPE_MAIN or TYPE_DOC
     */
    public byte type;
    /**
     * Имя файла
     */
    public String name;
    /**
     * Версия файла
     */
    public String version;
    /**
     * Размер файла
     */
    public long size;
    /**
     * Данные
     */
    public byte[] data;

    /**
     * Stores data as given without copying, so later changes to the caller's array are visible
     * here. The size field is set independently and is not checked against data.length.
     */
    public BAppFile(byte type, String name, String version, long size, byte[] data) {
        this.type = type;
        this.name = name;
        this.version = version;
        this.size = size;
        this.data = data;
    }
}
