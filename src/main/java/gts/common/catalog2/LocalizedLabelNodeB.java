package gts.common.catalog2;

import gts.client.swing.gtree.GTreeNodeData;
import gts.common.UIManager;

/**
 * Узел дерева с локализованной надписью
 */
public class LocalizedLabelNodeB
implements GTreeNodeData {

    /**
     * Локализованная надпись
     */
    private String label = UIManager.getStrings().get(848);


    /**
     * @return Идентификатор узла, равный 0 
     */
    @Override
    public int getId() {
        // Every such node reports id 0, so id-based lookups cannot tell these nodes apart.
        return 0;
    }

    /**
     * @return Наименование узла, равное надписи
     */
    @Override
    public String getName() {
        return label;
    }

    /**
     * Наименование узла не изменяется
     * 
     * @param _name наименование узла
     */
    public void setName(String _name) {
        // Intentionally empty: renaming in the tree must not change the fixed label.
        ;
    }

    /**
     * Переопределённый метод
     * 
     * @return Наименование узла, равное надписи
     */
    @Override
    public String toString() {
        return getName();
    }
}
