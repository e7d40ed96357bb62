package ae.belvatro.libraryuaepass.business.profile.model;

import ae.belvatro.libraryuaepass.business.Environment;

import androidx.annotation.NonNull;

public class UAEPassProfileRequestByAccessTokenModel {

    /**
     * Requests default to PRODUCTION unless setEnvironment is called.
     */
    private Environment environment = Environment.PRODUCTION;
    private String accessToken;

    public Environment getEnvironment() {
        return environment;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(@NonNull String accessToken) {
        this.accessToken = accessToken;
    }
}
