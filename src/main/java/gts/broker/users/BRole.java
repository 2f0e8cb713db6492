package gts.broker.users;

import gts.broker.BJSONMap;
import gts.broker.BObject;

/**
 * Абстрактная роль
 */
abstract public class BRole extends BObject {
    /**
     * Shared fields for managers, root managers and users. Each subclass sets these fields in its
     * own constructor, because this class declares no constructor.
     */
    private static final long serialVersionUID = 0;

    /**
     * Внутренний ID
     */
    public int id;
    /**
     * Название роли
     */
    public String name;
    /**
     * Пароль
     */
    public String password;
    /**
     * Время сервера
     */
    public int serverTime;
    /**
     * Учетная запись активна до
     */
    public int accessTo;
    /**
     * Дата добавления
     */
    public int addDate;
    /**
     * Настройки роли
     */
    public BJSONMap appSetting;
    /**
     * Сообщения для неактивного пользователя
     */
    public String[] msgAccessDenied;
    /**
     * Список IP для подключения
     */
    public String accessIP;
}
