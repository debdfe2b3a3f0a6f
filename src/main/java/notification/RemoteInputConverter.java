package notification;

class RemoteInputConverter {
  /**
   * Returns null for a null array; a non-empty array is not converted and throws.
   */
  static android.app.RemoteInput[] toRemoteInputs(Action[] remoteInputs) {
    if (remoteInputs == null) {
      return null;
    }

    // Only an empty input reaches the return, so the result is always a zero-length array.
    android.app.RemoteInput[] platformRemoteInputs = new android.app.RemoteInput[remoteInputs.length];
    if (remoteInputs.length > 0) {
      throw null;
    }

    return platformRemoteInputs;
  }
}
