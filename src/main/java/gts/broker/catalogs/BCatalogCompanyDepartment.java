/*
 * Department catalog entry linked to a company by catalogCompanyId, with its own id and name, and
 * a copy method.
 */
package gts.broker.catalogs;

import gts.broker.BObject;

public class BCatalogCompanyDepartment extends BObject {
    private static final long serialVersionUID = 0;

    public int id;
    public int catalogCompanyId;
    public String name;

    public BCatalogCompanyDepartment() {
    }

    /**
     * Sets only the company link, so id stays 0 and name stays null until they are assigned.
     */
    public BCatalogCompanyDepartment(int catalogCompanyId) {
        this.catalogCompanyId = catalogCompanyId;
    }

    public BCatalogCompanyDepartment(int id, int catalogCompanyId, String name) {
        this.id = id;
        this.catalogCompanyId = catalogCompanyId;
        this.name = name;
    }

    @Override
    public BCatalogCompanyDepartment clone() {
        // All three fields are carried over, and the name string is shared by reference.
        return new BCatalogCompanyDepartment(id, catalogCompanyId, name);
    }
}
