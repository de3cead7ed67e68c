package com.sun.deploy.association;

import com.sun.deploy.model.LocalApplicationProperties;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the application launcher's association registry (the launcher can't be had
 * here): the associations registered for an application, kept with its properties.
 */
public class AssociationService {
    private final LocalApplicationProperties lap;

    public AssociationService(LocalApplicationProperties lap) {
        this.lap = lap;
    }

    /**
     * A copy: changing it registers nothing.
     */
    public List getAssociations() {
        return new ArrayList(lap.getAssociations());
    }

    public boolean hasAssociation(Association association) {
        List list = lap.getAssociations();
        for (int i = 0; i < list.size(); i++) {
            if (com.sun.deploy.association.utility.MacOSXBundleUtil.compareAssociations(
                    association, (Association) list.get(i))) {
                return true;
            }
        }
        return false;
    }
}
