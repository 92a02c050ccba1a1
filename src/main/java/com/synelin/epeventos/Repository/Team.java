/*
 * Read-only holder of an organization id, a user id and a role; the fields are package-private and
 * have no setters.
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.Model;

public class Team extends Model {
    String organizationId;
    String userId;
    String role;

    public String getOrganizationId() {
        return organizationId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRole() {
        return role;
    }
}
