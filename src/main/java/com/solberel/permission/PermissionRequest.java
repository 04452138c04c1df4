/*
 * Holds the permission names of one request, set through the nested Builder; a builder whose
 * permissions() was never called builds a request with an empty array rather than null.
 */
package com.solberel.permission;

/**
 * The permissions one request asks for.
 */
public class PermissionRequest {
    private final String[] permissions;

    private PermissionRequest(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public static class Builder {
        private String[] permissions = new String[0];

        public Builder permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(permissions);
        }
    }
}
