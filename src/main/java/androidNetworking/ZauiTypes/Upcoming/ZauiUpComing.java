/*
 * Data holder for an upcoming-events result: a method name, an error code and message, start and
 * end times, an event count and a nested activities wrapper, each with a plain setter and getter.
 * The inner Root class wraps a ZauiUpResponse. Root is non-static, so each Root instance needs an
 * enclosing ZauiUpComing to be created.
 */
package androidNetworking.ZauiTypes.Upcoming;

public class ZauiUpComing {

    public class Root {
        private ZauiUpResponse response;

        public void setResponse(ZauiUpResponse response) {
            this.response = response;
        }
        public ZauiUpResponse getResponse() {
            return response;
        }
    }

    private String methodName;
    private String methodErrorCode;
    private String methodErrorMessage;
    /**
     * Times are kept as raw strings; no format is checked or parsed here.
     */
    private String startTime;
    private String endTime;
    /**
     * The count is a String, so callers must parse it themselves; nothing here checks that it is
     * numeric.
     */
    private String eventCount;
    private ZauiUpcomingActivity activities;

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
    public String getMethodName() {
        return methodName;
    }

    public void setMethodErrorCode(String methodErrorCode) {
        this.methodErrorCode = methodErrorCode;
    }
    public String getMethodErrorCode() {
        return methodErrorCode;
    }

    public void setMethodErrorMessage(String methodErrorMessage) {
        this.methodErrorMessage = methodErrorMessage;
    }
    public String getMethodErrorMessage() {
        return methodErrorMessage;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getEndTime() {
        return endTime;
    }

    public void setEventCount(String eventCount) {
        this.eventCount = eventCount;
    }
    public String getEventCount() {
        return eventCount;
    }

    public void setActivities(ZauiUpcomingActivity activities) {
        this.activities = activities;
    }
    public ZauiUpcomingActivity getActivities() {
        return activities;
    }
}
