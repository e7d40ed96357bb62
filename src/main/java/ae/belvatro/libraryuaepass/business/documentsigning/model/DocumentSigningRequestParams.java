/*
 * Models the JSON body for a document signing request as a tree of plain beans mapped by Gson. The
 * top-level object holds the process type, signer, finish callback URL, views, timestamp, labels
 * and UI locales, and each nested static class mirrors one JSON object level, down to the
 * signature rectangle and the individual detail entries. Callers build the tree bottom-up with the
 * setters and attach each child to its parent before serializing. Every `@SerializedName` fixes
 * the JSON key on its own, so renaming an m-prefixed field does not change the wire format, but
 * changing an annotation does.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument constructor leaves every object-typed
 * field null. A default Gson instance leaves null fields out of the output, so any branch the
 * caller never sets does not appear in the JSON at all.
 */
public class DocumentSigningRequestParams {


    /**
     * process_type : required
     * signer : {"signature_policy_id":"required","parameters":{"type":"required","signature_field":{"name":"Signature_1_1","location":{"page":{"number":"0"},"rectangle":{"x":73,"y":5,"height":122,"width":122}},"appearance":{"signature_details":{"details":[{"type":"profile_name","title":"Title Name"},{"type":"profile_email","title":"Title Email"},{"type":"location","title":"Signed in Marina Town Center, Abu Dhabi"}]}}}}}
     * views : {"document_agreement":{"skip_server_id":"true"}}
     * timestamp : {"provider_id":"..."}
     * labels : [["iOS label 1","Signed"],["iOS label 1","محيط"]]
     * ui_locales : ["en"]
     */

    @SerializedName("process_type")
    private String mProcessType;
    /**
     * Everything about where and how the signature is drawn lives under this signer object, nested
     * several levels deep through parameters, signature field, location and appearance.
     */
    @SerializedName("signer")
    private SignerBean mSigner;
    /**
     * The sample JSON above does not show this key, but when set it is written as
     * "finish_callback_url" next to the other top-level keys.
     */
    @SerializedName("finish_callback_url")
    private String mFinishCallbackUrl;
    /**
     * Holds only the document agreement view settings; leaving it null drops the whole "views"
     * object from the request.
     */
    @SerializedName("views")
    private ViewsBean mViews;
    /**
     * Wraps a single provider id string; the sample shows the value elided as "...".
     */
    @SerializedName("timestamp")
    private TimestampBean mTimestamp;
    /**
     * Each inner list in the sample holds two strings. Nothing here checks the inner length or the
     * outer count, so any shape the caller builds is written as it stands.
     */
    @SerializedName("labels")
    private List<List<String>> mLabels;
    /**
     * A list of locale strings, for example ["en"] in the sample above; order is kept as given
     * because Gson writes list elements in iteration order.
     */
    @SerializedName("ui_locales")
    private List<String> mUiLocales;

    /**
     * Get process type
     *
     * @return mProcessType
     */
    public String getProcessType() {
        return mProcessType;
    }

    /**
     * Set value for process type
     *
     * @param mProcessType process type
     */
    public void setProcessType(String mProcessType) {
        this.mProcessType = mProcessType;
    }

    /**
     * Get Signer Bean
     *
     * @return SignerBean
     */
    public SignerBean getSigner() {
        return mSigner;
    }

    /**
     * Set value for signer
     *
     * @param mSigner signer
     */
    public void setSigner(SignerBean mSigner) {
        this.mSigner = mSigner;
    }

    public String getFinishCallbackUrl() {
        return mFinishCallbackUrl;
    }

    public void setFinishCallbackUrl(String mFinishCallbackUrl) {
        this.mFinishCallbackUrl = mFinishCallbackUrl;
    }

    public ViewsBean getViews() {
        return mViews;
    }

    public void setViews(ViewsBean mViews) {
        this.mViews = mViews;
    }

    public TimestampBean getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(TimestampBean mTimestamp) {
        this.mTimestamp = mTimestamp;
    }

    public List<List<String>> getLabels() {
        return mLabels;
    }

    /**
     * The setter keeps the caller's list reference, so changes made to that list after this call
     * still show up when the object is later serialized.
     */
    public void setLabels(List<List<String>> mLabels) {
        this.mLabels = mLabels;
    }

    public List<String> getUiLocales() {
        return mUiLocales;
    }

    public void setUiLocales(List<String> mUiLocales) {
        this.mUiLocales = mUiLocales;
    }

    /**
     * Pairs the signature policy id with the parameters object; both are plain references that
     * stay null until set.
     */
    public static class SignerBean {
        /**
         * signature_policy_id : required
         * parameters : {"type":"required","signature_field":{"name":"Signature_1_1","location":{"page":{"number":"0"},"rectangle":{"x":73,"y":5,"height":122,"width":122}},"appearance":{"signature_details":{"details":[{"type":"profile_name","title":"Title Name"},{"type":"profile_email","title":"Title Email"},{"type":"location","title":"Signed in Marina Town Center, Abu Dhabi"}]}}}}
         */
        @SerializedName("signature_policy_id")
        private String mSignaturePolicyId;
        @SerializedName("parameters")
        private ParametersBean mParameters;

        /**
         * Get signature policy id
         *
         * @return mSignaturePolicyId
         */
        public String getSignaturePolicyId() {
            return mSignaturePolicyId;
        }

        /**
         * Set value for signature policy id
         *
         * @param signaturePolicyId signature policy id
         */
        public void setSignaturePolicyId(String signaturePolicyId) {
            this.mSignaturePolicyId = signaturePolicyId;
        }

        public ParametersBean getParameters() {
            return mParameters;
        }

        public void setParameters(ParametersBean mParameters) {
            this.mParameters = mParameters;
        }

        /**
         * Carries the parameter type string and the signature field that places and styles the
         * visible signature.
         */
        public static class ParametersBean {
            /**
             * type : required
             * signature_field : {"name":"Signature_1_1","location":{"page":{"number":"0"},"rectangle":{"x":73,"y":5,"height":122,"width":122}},"appearance":{"signature_details":{"details":[{"type":"profile_name","title":"Title Name"},{"type":"profile_email","title":"Title Email"},{"type":"location","title":"Signed in Marina Town Center, Abu Dhabi"}]}}}
             */

            @SerializedName("type")
            private String mType;
            @SerializedName("signature_field")
            private SignatureFieldBean mSignatureField;

            /**
             * Get type
             *
             * @return mType
             */
            public String getType() {
                return mType;
            }

            /**
             * Set the type for parameter
             *
             * @param mType type
             */
            public void setType(String mType) {
                this.mType = mType;
            }

            public SignatureFieldBean getSignatureField() {
                return mSignatureField;
            }

            public void setSignatureField(SignatureFieldBean mSignatureField) {
                this.mSignatureField = mSignatureField;
            }

            /**
             * Describes one visible signature field: its name (for example "Signature_1_1" in the
             * sample), where it sits through the location, and what text it shows through the
             * appearance.
             */
            public static class SignatureFieldBean {
                /**
                 * name : Signature_1_1
                 * location : {"page":{"number":"0"},"rectangle":{"x":73,"y":5,"height":122,"width":122}}
                 * appearance : {"signature_details":{"details":[{"type":"profile_name","title":"Title Name"},{"type":"profile_email","title":"Title Email"},{"type":"location","title":"Signed in Marina Town Center, Abu Dhabi"}]}}
                 */

                @SerializedName("name")
                private String mName;
                @SerializedName("location")
                private LocationBean mLocation;
                @SerializedName("appearance")
                private AppearanceBean mAppearance;

                /**
                 * Get name of signature
                 *
                 * @return mName
                 */
                public String getName() {
                    return mName;
                }

                /**
                 * Set name for signature
                 *
                 * @param mName signature name
                 */
                public void setName(String mName) {
                    this.mName = mName;
                }

                public LocationBean getLocation() {
                    return mLocation;
                }

                public void setLocation(LocationBean mLocation) {
                    this.mLocation = mLocation;
                }

                public AppearanceBean getAppearance() {
                    return mAppearance;
                }

                public void setAppearance(AppearanceBean mAppearance) {
                    this.mAppearance = mAppearance;
                }

                /**
                 * Splits placement into a page reference and a rectangle; either may be left null
                 * on its own, and that key is then dropped.
                 */
                public static class LocationBean {
                    /**
                     * page : {"number":"0"}
                     * rectangle : {"x":73,"y":5,"height":122,"width":122}
                     */

                    @SerializedName("page")
                    private PageBean mPage;
                    @SerializedName("rectangle")
                    private RectangleBean mRectangle;

                    public PageBean getPage() {
                        return mPage;
                    }

                    public void setPage(PageBean mPage) {
                        this.mPage = mPage;
                    }

                    public RectangleBean getRectangle() {
                        return mRectangle;
                    }

                    public void setRectangle(RectangleBean mRectangle) {
                        this.mRectangle = mRectangle;
                    }

                    /**
                     * The page number is kept as a String, so it is written as a JSON string ("0"
                     * in the sample) rather than as a number; callers must pass the text form.
                     */
                    public static class PageBean {
                        /**
                         * number : 0
                         */

                        @SerializedName("number")
                        private String mNumber;

                        public String getNumber() {
                            return mNumber;
                        }

                        public void setNumber(String mNumber) {
                            this.mNumber = mNumber;
                        }
                    }

                    /**
                     * Unlike the other beans, these four fields are primitive ints. They cannot be
                     * null, so once a RectangleBean is attached, all of x, y, height and width are
                     * always written, with 0 for any the caller did not set. The sample uses x 73,
                     * y 5 and a 122 by 122 size.
                     */
                    public static class RectangleBean {
                        /**
                         * x : 73
                         * y : 5
                         * height : 122
                         * width : 122
                         */

                        @SerializedName("x")
                        private int mX;
                        @SerializedName("y")
                        private int mY;
                        @SerializedName("height")
                        private int mHeight;
                        @SerializedName("width")
                        private int mWidth;

                        public int getX() {
                            return mX;
                        }

                        public void setX(int mX) {
                            this.mX = mX;
                        }

                        public int getY() {
                            return mY;
                        }

                        public void setY(int mY) {
                            this.mY = mY;
                        }

                        public int getHeight() {
                            return mHeight;
                        }

                        public void setHeight(int mHeight) {
                            this.mHeight = mHeight;
                        }

                        public int getWidth() {
                            return mWidth;
                        }

                        public void setWidth(int mWidth) {
                            this.mWidth = mWidth;
                        }
                    }
                }

                /**
                 * Holds only the signature details block, which lists the text lines shown with
                 * the signature.
                 */
                public static class AppearanceBean {
                    /**
                     * signature_details : {"details":[{"type":"profile_name","title":"Title Name"},{"type":"profile_email","title":"Title Email"},{"type":"location","title":"Signed in Marina Town Center, Abu Dhabi"}]}
                     */

                    @SerializedName("signature_details")
                    private SignatureDetailsBean mSignatureDetails;

                    public SignatureDetailsBean getSignatureDetails() {
                        return mSignatureDetails;
                    }

                    public void setSignatureDetails(SignatureDetailsBean mSignatureDetails) {
                        this.mSignatureDetails = mSignatureDetails;
                    }

                    /**
                     * The details list keeps the caller's order. The sample has three entries,
                     * with types profile_name, profile_email and location, each carrying its own
                     * title.
                     */
                    public static class SignatureDetailsBean {
                        @SerializedName("details")
                        private List<DetailsBean> mDetails;

                        public List<DetailsBean> getDetails() {
                            return mDetails;
                        }

                        public void setDetails(List<DetailsBean> mDetails) {
                            this.mDetails = mDetails;
                        }

                        /**
                         * One type and title pair. The type string chooses which kind of detail is
                         * shown, and the title is the text given for it; neither value is checked
                         * here.
                         */
                        public static class DetailsBean {
                            /**
                             * type : profile_name
                             * title : Title Name
                             */

                            @SerializedName("type")
                            private String mType;
                            @SerializedName("title")
                            private String mTitle;

                            public String getType() {
                                return mType;
                            }

                            public void setType(String mType) {
                                this.mType = mType;
                            }

                            public String getTitle() {
                                return mTitle;
                            }

                            public void setTitle(String mTitle) {
                                this.mTitle = mTitle;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Groups view options for the signing flow; in the sample it only carries the document
     * agreement settings.
     */
    public static class ViewsBean {
        /**
         * document_agreement : {"skip_server_id":"true"}
         */

        @SerializedName("document_agreement")
        private DocumentAgreementBean mDocumentAgreement;

        public DocumentAgreementBean getDocumentAgreement() {
            return mDocumentAgreement;
        }

        public void setDocumentAgreement(DocumentAgreementBean mDocumentAgreement) {
            this.mDocumentAgreement = mDocumentAgreement;
        }

        /**
         * skip_server_id is a String field, so a value such as "true" is written as a JSON string,
         * not as a boolean; the caller has to supply the text.
         */
        public static class DocumentAgreementBean {
            /**
             * skip_server_id : true
             */

            @SerializedName("skip_server_id")
            private String mSkipServerId;

            public String getSkipServerId() {
                return mSkipServerId;
            }

            public void setSkipServerId(String mSkipServerId) {
                this.mSkipServerId = mSkipServerId;
            }
        }
    }

    /**
     * Holds the single "provider_id" key under "timestamp"; leaving the provider id null yields an
     * empty timestamp object, while leaving the whole bean unset drops the key.
     */
    public static class TimestampBean {

        @SerializedName("provider_id")
        private String mProviderId;

        public String getProviderId() {
            return mProviderId;
        }

        public void setProviderId(String mProviderId) {
            this.mProviderId = mProviderId;
        }
    }
}
