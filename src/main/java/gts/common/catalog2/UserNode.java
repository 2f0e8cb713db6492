package gts.common.catalog2;

import gts.broker.users.BManager;
import gts.broker.users.BRoot;
import gts.broker.users.BUser;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;

/**
 * Пользователь для отображения в дереве
 */
public class UserNode
implements GTreeNodeData {

    /**
     * Компактное представление пользователя
     */
    private RoleSnapshot info = new RoleSnapshot();

    
    /**
     * Конструктор без параметров
     */
    public UserNode() {
        // Keeps the default empty snapshot, so the getters never meet a null snapshot.
        ;
    }

    /**
     * Конструктор
     * 
     * @param roleType уровень пользователя
     * @param parentId идентификатор родителя
     */
    public UserNode(RoleType roleType, int parentId) {
        // Creates a placeholder of a given level under a parent; its id is whatever the empty
        // snapshot holds.
        this.info.setType(roleType);
        this.info.setParentId(parentId);
    }

    /**
     * Конструктор
     * 
     * @param info компактное представление пользователя
     */
    public UserNode(RoleSnapshot info) {
        // Replaces the default snapshot, so a null argument makes getId and getName throw.
        this.info = info;
    }

    /**
     * Конструктор
     * 
     * @param root пользователь уровня root
     */
    public UserNode(BRoot root) {
        // Fills the node's own snapshot, so later changes to the root object are not seen here.
        this.info.loadFrom(root);
    }

    /**
     * Конструктор
     * 
     * @param manager пользователь уровня менеджер
     */
    public UserNode(BManager manager) {
        this.info.loadFrom(manager);
    }

    /**
     * Конструктор
     * 
     * @param user пользователь уровня пользователь
     */
    public UserNode(BUser user) {
        this.info.loadFrom(user);
    }

    /**
     * @return Идентификатор узла, равный идентификатору пользователя
     */
    @Override
    public int getId() {
        return info.getId();
    }

    /**
     * @return Имя пользователя
     */
    @Override
    public String getName() {
        return info.getName();
    }

    /**
     * Устанавливает имя пользователя
     * 
     * @param _name имя пользователя
     */
    public void setName(String _name) {
        this.info.setName(_name);
    }

    /**
     * @return Компактное представление пользователя
     */
    public RoleSnapshot getInfo() {
        return info;
    }

    /**
     * Устанавливает компактное представление пользователя
     * 
     * @param _info компактное представление пользователя
     */
    public void setInfo(RoleSnapshot _info) {
        this.info = _info;
    }

    /**
     * Формирует код пользователя вида U0001 для уровня пользователь
     * 
     * @return Код пользователя или пустая строка
     */
    public String getUserCode() {
        // Non-user levels get an empty code, and toString then shows only the name.
        StringBuilder sb = new StringBuilder();
        if (info.getType() == RoleType.USER) {
            sb.append("U");
            // Pads to 4 digits: id 7 gives "U0007", id 123 gives "U0123"; ids with 4 or more
            // digits get no padding, for example "U12345".
            int userIdLength = 4 - String.valueOf(this.getId()).length();
            for (int i = 0; i < userIdLength; i++) {
                sb.append("0");
            }
            sb.append(this.getId());
        }
        return sb.toString();
    }

    /**
     * Переопределённый метод
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof UserNode) {
            // Equality uses only the id, not the level, so users of different levels that share an
            // id are equal.
            return ((UserNode) obj).getId() == this.getId();
        }
        return false;
    }

    /**
     * Переопределённый метод
     * 
     * @return Код пользователя и имя пользователя
     */
    @Override
    public String toString() {
        String userCode = getUserCode();
        // Example: code "U0042" and name "Ivanov" give "U0042 - Ivanov".
        return (!userCode.isEmpty() ? userCode + " - " : "") + getName();
    }
}
