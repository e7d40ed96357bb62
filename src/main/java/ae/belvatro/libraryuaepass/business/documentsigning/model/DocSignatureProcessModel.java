package ae.belvatro.libraryuaepass.business.documentsigning.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocSignatureProcessModel {

    @SerializedName("id")
    private String id;
    @SerializedName("self")
    private String self;
    @SerializedName("process_type")
    private String processType;
    @SerializedName("tasks")
    private Tasks tasks;
    @SerializedName("documents")
    private List<Document> documents = null;

    /**
     * Get signature process instance's identifier.
     *
     * @return processId
     */
    public String getId() {
        return id;
    }

    /**
     * Get process instance endpoint.
     *
     * @return self
     */
    public String getSelf() {
        return self;
    }

    /**
     * Get process type.
     *
     * @return processType
     */
    public String getProcessType() {
        return processType;
    }

    /**
     * Get tasks.
     *
     * @return tasks
     */
    public Tasks getTasks() {
        return tasks;
    }

    /**
     * Get list of result documents.
     *
     * @return documents
     */
    public List<Document> getDocuments() {
        return documents;
    }

    /**
     * One outstanding task of the process, identified by id and reached through url.
     */
    public static class Pending {

        @SerializedName("type")
        private String type;
        @SerializedName("id")
        private String id;
        @SerializedName("url")
        private String url;

        /**
         * Get task type.
         *
         * @return type
         */
        public String getType() {
            return type;
        }

        /**
         * Get task identifier.
         *
         * @return id
         */
        public String getId() {
            return id;
        }

        /**
         * Get task location.
         *
         * @return url
         */
        public String getUrl() {
            return url;
        }
    }

    public static class Tasks {

        @SerializedName("pending")
        private List<Pending> pending = null;

        /**
         * Get List of tasks to be completed before the process can be considered finished.
         *
         * @return pending
         */
        public List<Pending> getPending() {
            return pending;
        }

    }

    public static class Document {

        @SerializedName("url")
        private String url;

        /**
         * Get result document url.
         *
         * @return url
         */
        public String getUrl() {
            return url;
        }

    }

}
