package support.common.state;

public class StateHolder {

    public static class Builder {
        private boolean active;

        public Builder setActive(boolean active) {
            this.active = active;
            return this;
        }
    }
}
