package gts.common.catalog2;

import gts.broker.users.BUserCatalogVehicleGroupLink;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.catalog.CatalogVehicleGroup;

/**
 * Группа транспортных средств для отображения в дереве
 */
public class VehicleGroupNode
implements GTreeNodeData, Comparable {

    /**
     * Группа транспортных средств
     */
    private CatalogVehicleGroup vehicleGroup = new CatalogVehicleGroup();

    /**
     * Связь пользователя с группой транспортных средств
     */
    private BUserCatalogVehicleGroupLink groupLink;

    
    /**
     * Конструктор
     */
    public VehicleGroupNode() {
        // Keeps the default empty group, so getId and getName never meet a null group.
        ;
    }

    /**
     * Конструктор
     * 
     * @param _vehicleGroup группа транспортных средств
     */
    public VehicleGroupNode(CatalogVehicleGroup _vehicleGroup) {
        this.vehicleGroup = _vehicleGroup;
    }
    
    /**
     * Конструктор
     * 
     * @param _vehicleGroup группа транспортных средств
     * @param _groupLink связь пользователя с группой транспортных средств
     */
    public VehicleGroupNode(CatalogVehicleGroup _vehicleGroup, BUserCatalogVehicleGroupLink _groupLink) {
        this.vehicleGroup = _vehicleGroup;
        this.groupLink = _groupLink;
    }

    /**
     * @return Идентификатор узла, равный идентификатору группы
     */
    @Override
    public int getId() {
        // Throws NullPointerException if the group was set to null through a constructor or
        // setGroup.
        return vehicleGroup.id;
    }

    /**
     * @return Наименование узла, равное наименованию группы
     */
    @Override
    public String getName() {
        return vehicleGroup.name;
    }

    /**
     * Устанавливает наименование группы
     * 
     * @param _name наименование группы
     */
    public void setName(String _name) {
        // Renames the shared group object itself, so every holder of the same group sees the new
        // name.
        this.vehicleGroup.name = _name;
    }

    /**
     * @return Группа транспортных средств
     */
    public CatalogVehicleGroup getGroup() {
        return vehicleGroup;
    }
    
    /**
     * @param _group группа транспортных средств
     */
    public void setGroup(CatalogVehicleGroup _group) {
        this.vehicleGroup = _group;
    }
    
    /**
     * @return Связь пользователя с группой транспортных средств
     */
    public BUserCatalogVehicleGroupLink getGroupLink() {
        return groupLink;
    }
    
    /**
     * Устанавливает связь пользователя с группой транспортных средств
     * 
     * @param _groupLink связь пользователя с группой транспортных средств
     */
    public void setGroupLink(BUserCatalogVehicleGroupLink _groupLink) {
        this.groupLink = _groupLink;
    }

    /**
     * Переопределённый метод для добавления узла в дерево
     * 
     * @return Наименование узла
     */
    @Override
    public String toString() {
        return getName();
    }
    
    /**
     * Переопределённый метод для сравнения двух узлов
     * 
     * @return true, если идентификаторы узлов равны, иначе false
     */
    @Override
    public boolean equals(Object obj) {
        // Equality uses only the group id, so two nodes for different group objects with the same
        // id are equal.
        if (obj != null && obj instanceof VehicleGroupNode) {
            return ((VehicleGroupNode) obj).getId() == this.getId();
        }
        return false;
    }

    /**
     * Сравнивает узлы по их строковому представлению
     * 
     * @param node узел для сравнения с текущим
     * 
     * @return Результат сравнения, 0 для null
     */
    public int compareByName(VehicleGroupNode node) {
        // A null node compares as equal, which gives 0 instead of an exception.
        int result = 0;
        if (node != null) {
            // Ordering is by display name, not id, so nodes that are equal by id may still compare
            // as non-zero.
            result = this.toString().compareTo(node.toString());
        }
        return result;
    }
    
    /**
     * Переопределённый метод для указания, как сравнивать объекты
     * 
     * @param obj объект для сравнения с текущим
     * 
     * @return Результат сравнения
     */
    @Override
    public int compareTo(Object obj) {
        // Throws ClassCastException when the argument is not a VehicleGroupNode.
        return this.compareByName((VehicleGroupNode) obj);
    }
}
