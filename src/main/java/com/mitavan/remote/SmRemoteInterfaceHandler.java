/*
 * Client side of a request/reply protocol. Each public request refuses to run unless both streams
 * are set, compares serverVersion with a minimum where the request needs one, rethrows any
 * recorded read timeout, and then calls a private overload with skipRequest false. That overload
 * null-checks its arguments, writes an int opcode and the arguments, flushes, and calls
 * getResponse. getResponse reads a one-byte result code and turns a failure into an
 * SmRemoteException. On success the overload decodes the reply in the layout fixed for that
 * opcode. Request methods are synchronized on the handler, so two request/reply exchanges never
 * interleave.
 */
package com.mitavan.remote;

import com.mitavan.decs.DX_CorrelationParameters;
import com.mitavan.decs.DX_EventChoice;
import com.mitavan.decs.DX_EventName;
import com.mitavan.decs.DX_MonitoringParameters;
import com.mitavan.decs.DX_NotificationParameters;
import com.mitavan.decs.DX_Response;
import com.mitavan.decs.DX_Symptom;
import com.mitavan.decs.DX_SymptomData;
import com.mitavan.net.JI_FlowBufferedHead;
import com.mitavan.repos.MR_AccessorPollingParameters;
import com.mitavan.repos.MR_AnyVal;
import com.mitavan.repos.MR_ClassHierarchy;
import com.mitavan.repos.MR_PropertyChoice;
import com.mitavan.repos.MR_PropertyNameValue;
import com.mitavan.repos.MR_Ref;
import com.mitavan.repos.MR_SnmpAccessInfo;
import com.mitavan.sos.DS_Thread;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Methods in the abstract class, <i>SmRemoteInterfaceHandler</i>,
 * are used to send and receive messages across the remote
 * repository interface as well as maintain the network flow
 * that is being used by {@code sm_rdisp}.
 */

public abstract class SmRemoteInterfaceHandler
    implements SmRemoteInterfaceCodes,
               SmRemoteInterfaceResultCodes,
               SmRepositoryInterfaceHandler
    {
    /**
     * Reply stream. getResponse reads the result code from it, and each private request overload
     * then decodes its own payload from it. attached() treats a null here as not attached, so
     * every request is refused until this is set.
     */
    private SmRemoteInputStream in = null;
    /**
     * Request stream. Each private overload writes its opcode and arguments here and flushes
     * before it reads the reply. getResponse also writes a DELETEOBSERVER opcode here when reading
     * a result code fails with an IOException that is not a timeout.
     */
    private SmRemoteOutputStream out = null;
    /**
     * Network flow under the two streams. In this class it is only closed by getResponse, after a
     * non-timeout read failure, which then sets it to null. attached() does not look at it.
     */
    private JI_FlowBufferedHead flow = null;

    /**
     * Nonnull when a client socket read timeout is outstanding.
     * Every later request rethrows it until {@link #setFlow} clears it.
     */
    private InterruptedIOException serverTimeout;

    /**
     * Creates a detached handler. in, out and flow all start null, so every request fails the
     * attachment check until both setInput and setOutput have supplied streams.
     */
    protected SmRemoteInterfaceHandler()
        {
        }

    /**
     * Replaces the reply stream. Passing null makes attached() false, so every later request is
     * refused with "Not currently attached" before anything is written.
     */
    protected final void setInput(SmRemoteInputStream in)
        {
        this.in = in;
        }

    /**
     * Replaces the request stream. As with setInput, a null here makes attached() false and blocks
     * every request at its first guard.
     */
    protected final void setOutput(SmRemoteOutputStream out)
        {
        this.out = out;
        }

    /**
     * Gives subclasses the current reply stream, which is null while the handler is detached.
     */
    protected final SmRemoteInputStream getInput()
        {
        return in;
        }

    /**
     * Gives subclasses the current request stream, which is null while the handler is detached.
     */
    protected final SmRemoteOutputStream getOutput()
        {
        return out;
        }

    /**
     * Installs a new flow and drops any recorded timeout in the same step. It leaves in and out as
     * they are, so the streams are replaced only through setInput and setOutput.
     */
    protected final void setFlow(JI_FlowBufferedHead flow)
        {
        this.flow = flow;
        // Each public request rethrows a nonnull serverTimeout before it calls its private
        // overload, so none of them reaches getResponse while the field is set. Clearing the field
        // here is therefore the only way in this class to let requests through again after a
        // timeout.
        this.serverTimeout = null;
        }

    /**
     * Returns the current flow. It is null before setFlow and after getResponse has torn the
     * connection down.
     */
    protected final JI_FlowBufferedHead getFlow()
        {
        return flow;
        }

    /**
     * Indicates whether the client is currently attached to
     * a {@code sm_rdisp} process.
     */
    public boolean attached()
        {
        // Only the two streams decide attachment. flow and serverVersion play no part, so a
        // handler with both streams set passes every "Not currently attached" guard in this class.
        return in != null && out != null;
        }

    /**
     * Reads the result code that starts every reply and sorts read failures into three outcomes. A
     * timeout is recorded and rethrown. Any other IOException becomes "server disconnected" after
     * a best-effort teardown. A code other than REMOTE_OK becomes an SmRemoteException whose
     * message is read from the stream. Every caller in this class is a synchronized private
     * overload, so the handler lock is held here.
     */
    protected void getResponse(String method)
               throws IOException, SmRemoteException
        {
        // Starts at 0 only so the variable is definitely assigned for the check after the try.
        // Every path that reaches that check has overwritten it with the byte actually read,
        // because both catch clauses end by throwing.
        byte resultCode = 0;
        // Tells the finally block whether this call ended in a timeout, the one outcome in which
        // serverTimeout must keep its value after the call.
        boolean timedOut = false;

        try
            {
            // Consumes exactly one byte. Any payload is left on the stream for the caller, so the
            // caller's reads must match the opcode's reply layout exactly, or the next reply will
            // be read from the wrong position.
            resultCode = in.readByte();
            }
        catch (InterruptedIOException x)
            {
            // A client-side read timeout occurred while the
            // server is still processing the same request.
            // Remember it so that later requests rethrow it.
            this.serverTimeout = x;
            // Set before the rethrow because the finally block still runs on the way out; it reads
            // this flag and leaves the recorded exception in place.
            timedOut = true;
            // Rethrown unchanged, so the caller receives the timeout's own type, for example
            // SocketTimeoutException, which extends InterruptedIOException, and not the
            // SmRemoteException used for disconnects.
            throw x;
            }
        catch (IOException io)
            {
            // ask the server to delete the observer, then close the flow
            try { out.writeInt(DELETEOBSERVER); out.flush(); flow.close(); }
            catch(Exception e) {}
            // The InterruptedIOException clause must stay above the IOException one, because
            // InterruptedIOException is itself an IOException and Java rejects a subclass catch
            // placed after its superclass. The inner catch swallows any failure, including a null
            // flow, so this line and the throw after it always run.
            flow = null;
            // A broken connection reaches the caller as SmRemoteException, the same type used for
            // a failure code reported by the server, and not as the IOException that was caught.
            throw new SmRemoteException("server disconnected");
            }
        finally
            {
            // Clears serverTimeout after a successful read, after a disconnect, and before a
            // failure code is examined, so only a timed-out read leaves it set.
            if (!timedOut)
                {
                this.serverTimeout = null;
                }
            }

        // Any code other than REMOTE_OK means failure. For a failure, the server sends an error
        // string right after the code, and that string becomes the exception message. Any payload
        // is not read on this path.
        if (resultCode != REMOTE_OK)
            throw new SmRemoteException(in.readString());
        }

    /**
     * Sends a no-op request to the remote {@code sm_rdisp} process.
     */
    public final synchronized void noop() throws IOException, SmRemoteException
        {
        // Every public request runs the same guards in the same order, under the lock that its
        // send and reply read take too. First it checks attachment, then the server version where
        // one is needed, then any pending timeout, so no request is sent after another thread's
        // request has timed out with its reply still to come.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        // The same exception object is thrown on every refused call, so callers see the stack
        // trace of the read that originally timed out, not one from this call.
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        // false makes the overload write the NOOP opcode before it waits for the result code.
        noop(false);
        }

    /**
     * Writes the bare opcode unless skipRequest is true, then reads only the result code. NOOP
     * carries nothing in either direction, so a normal return shows only that a REMOTE_OK code
     * arrived.
     */
    private synchronized void noop(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // The request is just the opcode with no arguments, and flush sends it right
            // away so the server can answer.
            out.writeInt(NOOP);
            out.flush();
            }

        // read the response
        getResponse("noop");
        }

    /**
     * Tell the remote {@code sm_rdisp} process to terminate
     * this client's dedicated thread.
     */
    public final synchronized void quit() throws IOException, SmRemoteException
        {
        // quit needs no minimum server version, so after this attachment check the only remaining
        // guard is the pending timeout.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        // The guards have passed, so the overload always writes QUIT from here.
        quit(false);
        }

    /**
     * Sends QUIT and waits for its result code. This method does not change in, out or flow, so
     * attached() still reports true after it returns.
     */
    private synchronized void quit(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // It has no arguments and no payload after the result code.
            out.writeInt(QUIT);
            out.flush();
            }

        // read the response
        getResponse("quit");
        }

    /**
     * Get the identifier for this observer as the remote
     * server knows it.
     */
    public final synchronized String getObserverId()
        throws IOException, SmRemoteException
        {
        // Guards run in the order attachment then pending timeout, as in noop. No server version
        // is required for this request.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getObserverId(false);
        }

    /**
     * With skipRequest true the opcode is not written and the method only reads a result code and
     * a string, so the stream must already hold a GETOBSERVERID reply at that point.
     */
    private synchronized String getObserverId(boolean skipRequest)
        throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // After a success code the reply carries a single string.
            out.writeInt(GETOBSERVERID);
            out.flush();
            }

        // read the response
        getResponse("getObserverId");
        // Reached only after getResponse returned normally. A failure code throws before this
        // line, and its error string has already been consumed, so no id string is read on that
        // path.
        return in.readString();
        }

    /**
     * Get the identifier for a reporter as the remote
     * server knows it.
     */
    public final synchronized String getReporterId(String reporterName)
        throws IOException, SmRemoteException
        {
        // The reporter name is not checked here but in the private overload, after the attachment
        // and timeout guards have passed.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getReporterId(false, reporterName);
        }

    /**
     * Validates reporterName before writing anything. A null name throws NullPointerException
     * while the output stream is still untouched, so the connection stays in step for the next
     * request.
     */
    private synchronized String getReporterId(boolean skipRequest,
                                              String reporterName)
        throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (reporterName == null) throw new NullPointerException();

            // It sends the reporter name and expects one string back.
            out.writeInt(GETREPORTERID);
            out.writeString(reporterName);
            out.flush();
            }

        // read the response
        getResponse("getReporterId");
        // The reporter id is the only payload. It is read after a REMOTE_OK code and returned
        // exactly as the stream decodes it.
        return in.readString();
        }

    /**
     * Attach to and attach all events from the named reporter.
     */
    public final synchronized void attachReporterAll(String reporterName)
            throws IOException, SmRemoteException
        {
        // Same guard sequence as every request without a version minimum: attachment first, then
        // the recorded timeout.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        attachReporterAll(false, reporterName);
        }

    /**
     * The name check comes before the opcode write, so a null name leaves nothing half-written.
     * The reply is only a result code, so a normal return means a REMOTE_OK code arrived.
     */
    private synchronized void attachReporterAll(boolean skipRequest,
                                                String reporterName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (reporterName == null) throw new NullPointerException();

            // It sends the reporter name, and the reply has no payload.
            out.writeInt(ATTACHREPORTERALL);
            out.writeString(reporterName);
            out.flush();
            }

        // read the response
        getResponse("attachReporterAll");
        }

    /**
     * Tell the remote {@code sm_rdisp} process that it should
     * collect the updates made from other tasks.
     */
    public final synchronized void consistencyUpdate()
        throws IOException, SmRemoteException
        {
        // No version minimum applies, so only attachment and the recorded timeout can stop the
        // request before it is sent.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        consistencyUpdate(false);
        }

    /**
     * Sends the bare CONSISTENCYUPDATE opcode. The reply has no payload, so the result code alone
     * decides between a normal return and an SmRemoteException.
     */
    private synchronized void consistencyUpdate(boolean skipRequest)
        throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // It has no arguments and no payload.
            out.writeInt(CONSISTENCYUPDATE);
            out.flush();
            }

        // read the response
        getResponse("consistencyUpdate");
        }

    /* ------------------------------------------------------ */
    /* - SmRepositoryInterface Methods - */

    /**
     * Find the number of information model classes within the
     * remote {@code sm_rdisp} process.
     */
    public final synchronized int countClasses() throws IOException, SmRemoteException
        {
        // Guards and then returns the int produced by the private overload.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return countClasses(false);
        }

    /**
     * Sends the bare opcode and then reads one int after the result code. On a failure code the
     * int is never read, because getResponse throws first.
     */
    private synchronized int countClasses(boolean skipRequest)
        throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // The reply is a single int.
            out.writeInt(COUNTCLASSES);
            out.flush();
            }

        // read the response
        getResponse("countClasses");
        // Returned exactly as read. This method does not check the value, so zero or any other int
        // the stream yields is passed through.
        return in.readInt();
        }

    /**
     * Public entry for COUNTINSTANCES. It applies the attachment and timeout guards and needs no
     * server version.
     */
    public final synchronized int countInstances()
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return countInstances(false);
        }

    /**
     * Same shape as countClasses: the bare opcode out, then one int back after a REMOTE_OK code.
     */
    private synchronized int countInstances(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // The reply is a single int.
            out.writeInt(COUNTINSTANCES);
            out.flush();
            }

        // read the response
        getResponse("countInstances");
        // The int is passed through unchecked, the same as countClasses does with its count.
        return in.readInt();
        }

    /**
     * Returns a freshly built array of class names, or throws before anything is sent when the
     * handler is detached or a timeout is recorded.
     */
    public final synchronized String[] getClasses()
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getClasses(false);
        }

    /**
     * Sends the bare opcode and then decodes a length-prefixed list of strings.
     */
    private synchronized String[] getClasses(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // The reply is a count followed by that many strings.
            out.writeInt(GETCLASSES);
            out.flush();
            }

        // read the response
        getResponse("getClasses");
        // Length prefix of the list. For example, a count of 3 means three strings follow and are
        // read in order into names[0], names[1] and names[2]. A count of 0 gives an empty array
        // and no further reads.
        int count = in.readInt();
        // A negative count makes this allocation throw NegativeArraySizeException before any
        // string is read, and the strings that follow on the stream are left unread.
        String names[] = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Guards only. The class name is checked for null in the private overload, not here.
     */
    public final synchronized boolean classExists(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return classExists(false, className);
        }
    /**
     * The null check on className precedes the opcode write, so a rejected call leaves the stream
     * unchanged. After a REMOTE_OK code the payload is one boolean.
     */
    private synchronized boolean classExists(boolean skipRequest,
                                             String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a single boolean.
            out.writeInt(CLASSEXISTS);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("classExists");
        // Read only on success. A failure code throws in getResponse, so false here always comes
        // from the payload and never stands for an error.
        return in.readBoolean();
        }

    /**
     * Public entry for INSTANCEEXISTS. Both names are checked for null in the private overload
     * after these guards.
     */
    public final synchronized boolean instanceExists(String className,
                                        String instanceName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return instanceExists(false, className, instanceName);
        }

    /**
     * Both names are validated before any byte is written. The server receives the class name
     * first, so swapping the arguments sends a different question.
     */
    private synchronized boolean instanceExists(boolean skipRequest,
                                                String className,
                                                String instanceName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();

            // Class name and instance name are sent in that order.
            out.writeInt(INSTANCEEXISTS);
            out.writeString(className);
            out.writeString(instanceName);
            out.flush();
            }

        // read the response
        getResponse("instanceExists");
        // The boolean answer is read only after a REMOTE_OK code. A failure code raises
        // SmRemoteException in getResponse before this line.
        return in.readBoolean();
        }

    /**
     * Get the remote {@code sm_rdisp} process' current monitoring
     * parameters.
     */
    public final synchronized DX_MonitoringParameters getMonitoringParameters()
           throws IOException, SmRemoteException
        {
        // No version minimum applies. Attachment and the recorded timeout are the only checks
        // before the request is sent.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getMonitoringParameters(false);
        }

    /**
     * Sends the bare opcode, then hands the rest of the reply to the input stream's record reader.
     */
    private synchronized DX_MonitoringParameters getMonitoringParameters(boolean skipRequest)
           throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // The reply is one monitoring-parameters record.
            out.writeInt(GETMONITORINGPARAMETERS);
            out.flush();
            }

        // read the response
        getResponse("getMonitoringParameters");
        // Decoding of the record belongs to readMonitoringParameters. This method adds only the
        // opcode and the result-code handling around it.
        return in.readMonitoringParameters();
        }

    /**
     * Get the remote {@code sm_rdisp} process' current correlation
     * parameters, as a set of V1.0 correlation parameters.
     */
    public final synchronized DX_CorrelationParameters getCorrelationParametersV10()
           throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        // compareTo orders the strings character by character. For example, with serverVersion
        // "V1.5" the first differing characters are '5' and '0', the result is positive, and the
        // request goes ahead. A version ordering before "V1.0" throws SmRemoteVersionException
        // before the timeout check and before any byte is sent. serverVersion must be nonnull
        // here, because compareTo is called on it.
        if (serverVersion.compareTo("V1.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        // This timeout check comes after the version check, so a detached handler and an old
        // server are both reported before a recorded timeout.
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        // The version gate has passed, so the private overload sends the V1.0-layout request.
        return getCorrelationParametersV10(false);
        }

    /**
     * Sends the bare opcode and decodes the reply with the V1.0 correlation reader. Using the
     * current-layout reader here would misread the payload.
     */
    private synchronized DX_CorrelationParameters getCorrelationParametersV10(
                                                      boolean skipRequest)
           throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // The reply is read in the V1.0 correlation layout.
            out.writeInt(GETCORRELATIONPARAMETERSV10);
            out.flush();
            }

        // read the response
        getResponse("getCorrelationParametersV10");
        // The record reader consumes the whole V1.0 payload, which leaves the stream positioned at
        // the start of the next reply.
        return in.readCorrelationParametersV10();
        }

    /**
     * Set the remote {@code sm_rdisp} process' current correlation
     * parameters, as a set of V1.0 correlation parameters.
     */
    public final synchronized void setCorrelationParametersV10(
            DX_CorrelationParameters params)
           throws IOException, SmRemoteException
        {
        // Attachment is checked first, then the version, then the recorded timeout, the same order
        // as the matching getter.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        // The same "V1.0" minimum as getCorrelationParametersV10. For example, "V1.0" itself
        // compares equal, gives 0, and is accepted, because only a negative result is refused.
        if (serverVersion.compareTo("V1.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        // params is checked for null in the private overload, so a null here still passes the
        // guards and fails only there, before any output.
        setCorrelationParametersV10(false, params);
        }

    /**
     * The null check comes before the opcode so that nothing is written for a rejected call. The
     * reply carries no payload beyond the result code.
     */
    private synchronized void setCorrelationParametersV10(boolean skipRequest,
                                                DX_CorrelationParameters params)
           throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (params == null) throw new NullPointerException();

            // It is paired with GETCORRELATIONPARAMETERSV10, using the same V1.0 layout in the other
            // direction.
            out.writeInt(SETCORRELATIONPARAMETERSV10);
            // The record writer produces the V1.0 layout. The matching reader in
            // getCorrelationParametersV10 decodes the same layout in the other direction.
            out.writeCorrelationParametersV10(params);
            out.flush();
            }

        // read the response
        getResponse("setCorrelationParametersV10");
        }

    /**
     * Obtain the set of correlation problems and symptoms that
     * the remote process {@code sm_rdisp}
     * would use in its reasoning process when calculating the
     * most probable causes and explanations for an event
     * associated with the object-attribute pair.
     */
    public final synchronized DX_Symptom[] getProblemClosure(
        DX_EventName eventName,
        boolean onlyOverlap)
            throws IOException, SmRemoteException
        {
        // Guards for the problem-closure query, which needs no server version. eventName is
        // checked for null only in the private overload.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getProblemClosure(false, eventName, onlyOverlap);
        }

    /**
     * The event name is validated before the opcode write. The reply is decoded as a symptom count
     * followed by that many symptom records.
     */
    private synchronized DX_Symptom[] getProblemClosure(
            boolean skipRequest,
            DX_EventName eventName,
            boolean onlyOverlap)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventName == null) throw new NullPointerException();

            // The request is the event name followed by the overlap flag, and the reply
            // is a count followed by that many symptoms.
            out.writeInt(GETPROBLEMCLOSURE);
            out.writeEventName(eventName);
            out.writeBoolean(onlyOverlap);
            out.flush();
            }

        // read the response
        getResponse("getProblemClosure");
        // Symptom count. For example, 2 means exactly two readSymptom calls follow and fill
        // symptoms[0] and symptoms[1]. A count of 0 returns an empty array.
        int count = in.readInt();
        DX_Symptom[] symptoms = new DX_Symptom[count];
        for (int i = 0; i < count; i++)
            {
            symptoms[i] = in.readSymptom();
            }
        return symptoms;
        }

    /**
     * Obtain the set of correlation problems and symptoms that
     * the remote process {@code sm_rdisp}
     * would use in its reasoning process when calculating the
     * most probable causes and explanations for an event
     * associated with the object-attribute pair.
     */
    public final synchronized DX_Symptom[] getEventCauses(
            DX_EventName eventName,
            boolean onlyOverlap)
            throws IOException, SmRemoteException
        {
        // Same guards as getProblemClosure and, like it, no version minimum.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getEventCauses(false, eventName, onlyOverlap);
        }

    /**
     * Identical on the wire to getProblemClosure apart from the opcode, including the symptom-list
     * reply, so the two share one decoding loop shape.
     */
    private synchronized DX_Symptom[] getEventCauses(
            boolean skipRequest,
            DX_EventName eventName,
            boolean onlyOverlap)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventName == null) throw new NullPointerException();

            // The request layout matches GETPROBLEMCLOSURE.
            out.writeInt(GETEVENTCAUSES);
            out.writeEventName(eventName);
            out.writeBoolean(onlyOverlap);
            out.flush();
            }

        // read the response
        getResponse("getEventCauses");
        // The count tells how many symptom records follow. Each is read in order by readSymptom,
        // and a count of 0 skips the loop.
        int count = in.readInt();
        DX_Symptom[] symptoms = new DX_Symptom[count];
        for (int i = 0; i < count; i++)
            {
            symptoms[i] = in.readSymptom();
            }
        return symptoms;
        }

    /**
     * Poll the relevant elements of the remote
     * domain manager monitoring the specified
     * event, using the specified notification parameters.
     */
    public final synchronized void forceNotify(DX_EventName eventName,
                             DX_NotificationParameters params)
            throws IOException, SmRemoteException
        {
        // Attachment and the recorded timeout are checked. Both arguments are validated for null
        // in the private overload.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        forceNotify(false, eventName, params);
        }

    /**
     * Both arguments are validated before the opcode is written, so a null in either leaves the
     * stream untouched. A normal return means only that a REMOTE_OK code was read.
     */
    private synchronized void forceNotify(boolean skipRequest,
                                          DX_EventName eventName,
                                          DX_NotificationParameters params)
           throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventName == null) throw new NullPointerException();
            if (params == null) throw new NullPointerException();

            // The request is the event name followed by the notification parameters,
            // and the reply has no payload.
            out.writeInt(FORCENOTIFY);
            out.writeEventName(eventName);
            out.writeNotificationParameters(params);
            out.flush();
            }

        // read the response
        getResponse("forceNotify");
        }

    /**
     * Get the list of currently loaded libraries within the
     * remote {@code sm_rdisp} process.
     */
    public final synchronized String[] getLibraries()
            throws IOException, SmRemoteException
        {
        // No version minimum. The library list comes back as a new array built by the private
        // overload.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getLibraries(false);
        }

    /**
     * Sends the bare opcode and decodes a length-prefixed list of library names.
     */
    private synchronized String[] getLibraries(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // The reply is a count followed by that many strings.
            out.writeInt(GETLIBRARIES);
            out.flush();
            }

        // read the response
        getResponse("getLibraries");
        // Number of names that follow. For example, 0 gives an empty array and reads nothing more
        // after the count.
        int count = in.readInt();
        String names[] = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Get the list of currently loaded programs within the
     * remote {@code sm_rdisp} process.
     */
    public final synchronized String[] getPrograms()
            throws IOException, SmRemoteException
        {
        // Same guard pattern as getLibraries. Nothing is sent when the handler is detached or a
        // timeout is recorded.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getPrograms(false);
        }

    /**
     * Same reply shape as getLibraries: an int count and then that many strings, read in order.
     */
    private synchronized String[] getPrograms(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // The reply is a count followed by that many strings.
            out.writeInt(GETPROGRAMS);
            out.flush();
            }

        // read the response
        getResponse("getPrograms");
        // Length prefix for the program names. Each of the count strings is read in order into the
        // new array.
        int count = in.readInt();
        String names[] = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Get the list of currently loaded scripts within the
     * remote {@code sm_rdisp} process.
     */
    public final synchronized String[] getScripts()
            throws IOException, SmRemoteException
        {
        // Guards, then returns the script list from the private overload.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getScripts(false);
        }

    /**
     * Bare opcode out, then a count-prefixed list of strings back after a REMOTE_OK code.
     */
    private synchronized String[] getScripts(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // The reply is a count followed by that many strings.
            out.writeInt(GETSCRIPTS);
            out.flush();
            }

        // read the response
        getResponse("getScripts");
        // Script count. For example, 1 means a single readString call and an array of length 1.
        int count = in.readInt();
        String names[] = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Get the list of SOS threads within the remote
     * {@code sm_rdisp} process.
     */
    public final synchronized DS_Thread[] getThreads()
            throws IOException, SmRemoteException
        {
        // No version minimum. The returned array holds thread records decoded by the input stream.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getThreads(false);
        }

    /**
     * Sends the bare opcode and reads a count of thread records followed by that many records.
     */
    private synchronized DS_Thread[] getThreads(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // The reply is a count followed by that many thread records.
            out.writeInt(GETTHREADS);
            out.flush();
            }

        // read the response
        getResponse("getThreads");
        int count = in.readInt();
        DS_Thread[] threads = new DS_Thread[count];
        for (int i = 0; i < count; i++)
            {
            // Each record is decoded by readDSThread, which must consume exactly one thread record
            // so that the next iteration starts at the following record.
            threads[i] = in.readDSThread();
            }
        return threads;
        }

    /**
     * Public entry for EXECUTEPROGRAM. The program name and the params array, including each of
     * its elements, are checked in the private overload.
     */
    public final synchronized DS_Thread executeProgram(String programName,
                                          String[] params)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return executeProgram(false, programName, params);
        }

    /**
     * Checks the name and every argument before the opcode is written, so a null anywhere leaves
     * the stream untouched. A null params array throws NullPointerException at params.length, also
     * before any output.
     */
    private synchronized DS_Thread executeProgram(boolean skipRequest,
                                                  String programName,
                                                  String[] params)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (programName == null) throw new NullPointerException();
            for (int i = 0; i < params.length; i++)
                if (params[i] == null) throw new NullPointerException();

            // The request is the program name, the argument count, and then each
            // argument. For example, two arguments send the count 2 followed by two strings. The
            // reply is a single thread record.
            out.writeInt(EXECUTEPROGRAM);
            out.writeString(programName);
            // The argument count is sent before the arguments so the reader can tell where the
            // list ends. An empty array sends the count 0 and no strings.
            out.writeInt(params.length);
            for (int i = 0; i < params.length; i++)
                {
                out.writeString(params[i]);
                }
            out.flush();
            }

        // read the response
        getResponse("executeProgram");
        // The reply is one thread record, read only after a REMOTE_OK code.
        return in.readDSThread();
        }

    /**
     * Guards only. programName is checked for null in the private overload.
     */
    public final synchronized void unloadProgram(String programName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        unloadProgram(false, programName);
        }

    /**
     * The name is validated before the opcode is written. The result code is the whole reply, so a
     * normal return means a REMOTE_OK code arrived.
     */
    private synchronized void unloadProgram(boolean skipRequest,
                                            String programName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (programName == null) throw new NullPointerException();

            // It sends the program name, and the reply has no payload.
            out.writeInt(UNLOADPROGRAM);
            out.writeString(programName);
            out.flush();
            }

        // read the response
        getResponse("unloadProgram");
        }

    /**
     * Same guard pattern as unloadProgram, with no version minimum.
     */
    public final synchronized void loadProgram(String programName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        loadProgram(false, programName);
        }

    /**
     * Same wire shape as unloadProgram with a different opcode: the opcode, one name, then only a
     * result code in reply.
     */
    private synchronized void loadProgram(boolean skipRequest,
                                          String programName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (programName == null) throw new NullPointerException();

            // It sends the program name, and the reply has no payload.
            out.writeInt(LOADPROGRAM);
            out.writeString(programName);
            out.flush();
            }

        // read the response
        getResponse("loadProgram");
        }

    /**
     * Attachment and timeout guards. libraryName is validated in the private overload.
     */
    public final synchronized void loadLibrary(String libraryName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        loadLibrary(false, libraryName);
        }

    /**
     * The name check precedes the write, so a null name sends nothing. A failure code comes back
     * as SmRemoteException carrying the server's message.
     */
    private synchronized void loadLibrary(boolean skipRequest,
                                          String libraryName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (libraryName == null) throw new NullPointerException();

            // It sends the library name, and the reply has no payload.
            out.writeInt(LOADLIBRARY);
            out.writeString(libraryName);
            out.flush();
            }

        // read the response
        getResponse("loadLibrary");
        }


    /**
     * Same guards as loadLibrary and the other load requests.
     */
    public final synchronized void loadScript(String scriptName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        loadScript(false, scriptName);
        }

    /**
     * Opcode plus one script name. The reply has no payload, so the only outcomes are a normal
     * return or an exception from getResponse.
     */
    private synchronized void loadScript(boolean skipRequest,
                                         String scriptName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (scriptName == null) throw new NullPointerException();

            // It sends the script name, and the reply has no payload.
            out.writeInt(LOADSCRIPT);
            out.writeString(scriptName);
            out.flush();
            }

        // read the response
        getResponse("loadScript");
        }

    /**
     * Guards, then returns the instance names decoded by the private overload.
     */
    public final synchronized String[] getRelationTops(String relationName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getRelationTops(false, relationName);
        }

    /**
     * relationName is checked before the opcode write. The reply is a count-prefixed list of
     * strings.
     */
    private synchronized String[] getRelationTops(boolean skipRequest, String relationName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (relationName == null) throw new NullPointerException();

            // The reply is a count followed by that many instance strings.
            out.writeInt(GETRELATIONTOPS);
            out.writeString(relationName);
            out.flush();
            }

        // read the response
        getResponse("getRelationTops");
        // Number of instance strings that follow. For example, 3 fills instances[0] to
        // instances[2] in the order read.
        int count = in.readInt();
        String[] instances = new String[count];
        for (int i = 0; i < count; i++)
            {
            instances[i] = in.readString();
            }
        return instances;
        }

    /**
     * Attachment and timeout guards. The file name is validated in the private overload.
     */
    public final synchronized void storeAllRepository(String fname)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        storeAllRepository(false, fname);
        }

    /**
     * A null fname throws before the opcode is written. The reply is only a result code.
     */
    private synchronized void storeAllRepository(boolean skipRequest,
                                                 String fname)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (fname == null) throw new NullPointerException();

            // It sends the file name, and the reply has no payload.
            out.writeInt(STOREALLREPOSITORY);
            out.writeString(fname);
            out.flush();
            }

        // read the response
        getResponse("storeAllRepository");
        }

    /**
     * Public entry for STORECLASSREPOSITORY. Both names are checked for null in the private
     * overload.
     */
    public final synchronized void storeClassRepository(String className,
                                           String fname)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        storeClassRepository(false, className, fname);
        }

    /**
     * Both strings are validated first. On the wire the order is opcode, className, fname; for
     * example, class "A" and file "B" are sent as the opcode, then "A", then "B".
     */
    private synchronized void storeClassRepository(boolean skipRequest,
                                                   String className,
                                                   String fname)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (fname == null) throw new NullPointerException();

            // Class name and file name are sent in that order.
            out.writeInt(STORECLASSREPOSITORY);
            out.writeString(className);
            out.writeString(fname);
            out.flush();
            }

        // read the response
        getResponse("storeClassRepository");
        }

    /**
     * Guards, then forwards the file name and the activate flag unchanged.
     */
    public final synchronized void restoreRepository(String fname, boolean activate)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        restoreRepository(false, fname, activate);
        }

    /**
     * fname is validated before the opcode write. The boolean is sent after the name and the reply
     * carries no payload.
     */
    private synchronized void restoreRepository(boolean skipRequest,
                                                String fname,
                                                boolean activate)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (fname == null) throw new NullPointerException();

            // The activate flag follows the file name.
            out.writeInt(RESTOREREPOSITORY);
            out.writeString(fname);
            // activate is written whichever value it holds. It is the last item of the request, so
            // the flush comes right after it.
            out.writeBoolean(activate);
            out.flush();
            }

        // read the response
        getResponse("restoreRepository");
        }

    public final synchronized boolean isAbstract(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        // The V1.5 minimum. For example, "V1.0" against "V1.5" first differs at '0' versus '5', so
        // compareTo is negative and the call throws SmRemoteVersionException without touching the
        // connection. "V2.0" differs at '2' versus '1', is positive, and passes.
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        // All three guards passed, so the request is written by the private overload.
        return isAbstract(false, className);
        }

    /**
     * className is validated before the opcode write. A boolean follows a REMOTE_OK code.
     */
    private synchronized boolean isAbstract(boolean skipRequest,
                                            String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a single boolean.
            out.writeInt(ISABSTRACT);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("isAbstract");
        // Read only on success, so false is always a real answer from the payload and never stands
        // for an error.
        return in.readBoolean();
        }

    /**
     * No version minimum, unlike isAbstract. Both names are checked in the private overload.
     */
    public final synchronized boolean isBaseOf(String baseClassName,
                                  String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return isBaseOf(false, baseClassName, className);
        }

    /**
     * Both names are validated before any output. The boolean reply is read after a REMOTE_OK
     * code.
     */
    private synchronized boolean isBaseOf(boolean skipRequest,
                                          String baseClassName,
                                          String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (baseClassName == null) throw new NullPointerException();
            if (className == null) throw new NullPointerException();

            // The base class name goes first. Swapping the two names changes the
            // question that is asked.
            out.writeInt(ISBASEOF);
            out.writeString(baseClassName);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("isBaseOf");
        // The answer refers to the names in the order they were sent: base first, then the class
        // being tested.
        return in.readBoolean();
        }

    /**
     * Same guards as isBaseOf. Both names are validated in the private overload.
     */
    public final synchronized boolean isBaseOfOrProxy(String baseClassName,
                                         String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return isBaseOfOrProxy(false, baseClassName, className);
        }

    /**
     * Same checks and wire shape as isBaseOf; only the opcode differs.
     */
    private synchronized boolean isBaseOfOrProxy(boolean skipRequest,
                                                 String baseClassName,
                                                 String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (baseClassName == null) throw new NullPointerException();
            if (className == null) throw new NullPointerException();

            // The argument order is the same as in isBaseOf.
            out.writeInt(ISBASEOFORPROXY);
            out.writeString(baseClassName);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("isBaseOfOrProxy");
        // Boolean answer, read only after a REMOTE_OK code.
        return in.readBoolean();
        }

    /**
     * Attachment and timeout guards, with no version minimum.
     */
    public final synchronized String getParentClass(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getParentClass(false, className);
        }

    /**
     * className is checked before the opcode write. After a REMOTE_OK code the reply is one
     * string, returned as decoded.
     */
    private synchronized String getParentClass(boolean skipRequest, String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a single string.
            out.writeInt(GETPARENTCLASS);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getParentClass");
        // The parent name is returned exactly as readString yields it. This method does not treat
        // any particular string specially.
        return in.readString();
        }

    /**
     * Guards, then returns the property names from the private overload.
     */
    public final synchronized String[] getPropNames(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getPropNames(false, className);
        }

    /**
     * className is validated before output. The reply is an int count followed by that many
     * strings.
     */
    private synchronized String[] getPropNames(boolean skipRequest, String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a count followed by that many strings.
            out.writeInt(GETPROPNAMES);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getPropNames");
        // Length prefix. For example, 0 returns an empty array and nothing more is read for this
        // reply.
        int count = in.readInt();
        String names[] = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Same guards as the other per-class name queries.
     */
    public final synchronized String[] getAllEventNames(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getAllEventNames(false, className);
        }

    /**
     * The class name is checked before the opcode write. The reply is a count-prefixed list of
     * event names.
     */
    private synchronized String[] getAllEventNames(boolean skipRequest,
                                                   String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a count followed by that many strings.
            out.writeInt(GETALLEVENTNAMES);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getAllEventNames");
        // Number of event names that follow. Each is read in order into the new array.
        int count = in.readInt();
        String names[] = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Attachment and timeout guards for the attribute-name query.
     */
    public final synchronized String[] getAttributeNames(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getAttributeNames(false, className);
        }

    /**
     * Validates className, sends it with the opcode, then decodes a count-prefixed list of
     * strings.
     */
    private synchronized String[] getAttributeNames(boolean skipRequest,
                                                    String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a count followed by that many strings.
            out.writeInt(GETATTRIBUTENAMES);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getAttributeNames");
        // Attribute count. For example, 2 means two readString calls fill names[0] and names[1].
        int count = in.readInt();
        String names[] = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Guards, then returns an int array from the private overload.
     */
    public final synchronized int[] getAttributeTypes(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getAttributeTypes(false, className);
        }

    /**
     * Same request shape as getAttributeNames. The difference is that each list element comes back
     * as an int rather than a string.
     */
    private synchronized int[] getAttributeTypes(boolean skipRequest,
                                                 String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a count followed by that many ints.
            out.writeInt(GETATTRIBUTETYPES);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getAttributeTypes");
        // Count of ints that follow. For example, 3 means three readInt calls after this one,
        // filling types[0] to types[2].
        int count = in.readInt();
        int types[] = new int[count];
        for (int i = 0; i < count; i++)
            {
            // Each element is taken as a raw int. This method does not map or check the values.
            types[i] = in.readInt();
            }
        return types;
        }

    /**
     * Same guard pattern as the other per-class queries.
     */
    public final synchronized String[] getRelationNames(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getRelationNames(false, className);
        }

    /**
     * className is validated before the opcode write. The reply is a count-prefixed list of
     * relation names.
     */
    private synchronized String[] getRelationNames(boolean skipRequest,
                                                   String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a count followed by that many strings.
            out.writeInt(GETRELATIONNAMES);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getRelationNames");
        // Length prefix for the relation names. A count of 0 gives an empty array.
        int count = in.readInt();
        String names[] = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Guards, then returns the relation types as ints.
     */
    public final synchronized int[] getRelationTypes(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getRelationTypes(false, className);
        }

    /**
     * Request shape as in getRelationNames, with a list of ints instead of strings in the reply.
     */
    private synchronized int[] getRelationTypes(boolean skipRequest,
                                                String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a count followed by that many ints.
            out.writeInt(GETRELATIONTYPES);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getRelationTypes");
        // Number of ints that follow. Each is copied unchanged into the result array.
        int count = in.readInt();
        int types[] = new int[count];
        for (int i = 0; i < count; i++)
            {
            types[i] = in.readInt();
            }
        return types;
        }

    /**
     * Attachment and timeout guards for the operation-name query.
     */
    public final synchronized String[] getOpNames(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getOpNames(false, className);
        }

    /**
     * className is checked first. The reply is an int count followed by that many strings.
     */
    private synchronized String[] getOpNames(boolean skipRequest,
                                             String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a count followed by that many strings.
            out.writeInt(GETOPNAMES);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getOpNames");
        // Operation count. For example, 1 reads one string and returns an array of length 1.
        int count = in.readInt();
        String names[] = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Same guard pattern, with no version minimum.
     */
    public final synchronized String[] getEventNames(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getEventNames(false, className);
        }

    /**
     * className is validated before any output. The reply is a count-prefixed string list.
     */
    private synchronized String[] getEventNames(boolean skipRequest,
                                                String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a count followed by that many strings.
            out.writeInt(GETEVENTNAMES);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getEventNames");
        // Length prefix of the event-name list, which is read into a new array in stream order.
        int count = in.readInt();
        String names[] = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Guards, then returns the problem names decoded by the private overload.
     */
    public final synchronized String[] getProblemNames(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getProblemNames(false, className);
        }

    /**
     * The class name is sent after the opcode. The reply is a count followed by that many strings.
     */
    private synchronized String[] getProblemNames(boolean skipRequest,
                                                  String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a count followed by that many strings.
            out.writeInt(GETPROBLEMNAMES);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getProblemNames");
        // Problem-name count. A count of 0 skips the read loop and returns an empty array.
        int count = in.readInt();
        String names[] = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Attachment and timeout guards for the child-count query.
     */
    public final synchronized int countChildren(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return countChildren(false, className);
        }

    /**
     * className is validated before the opcode write. One int follows a REMOTE_OK code.
     */
    private synchronized int countChildren(boolean skipRequest,
                                           String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is an int.
            out.writeInt(COUNTCHILDREN);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("countChildren");
        // The count is returned as read, without any check by this method.
        return in.readInt();
        }

    /**
     * Guards, then returns the int from the private overload.
     */
    public final synchronized int countClassInstances(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return countClassInstances(false, className);
        }

    /**
     * One name out, then one int back after a REMOTE_OK code. A null name throws before anything
     * is written.
     */
    private synchronized int countClassInstances(boolean skipRequest,
                                                 String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a single int.
            out.writeInt(COUNTCLASSINSTANCES);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("countClassInstances");
        // Passed through unchecked, as with the other count queries.
        return in.readInt();
        }

    /**
     * Same guards as countClassInstances.
     */
    public final synchronized int countLeafInstances(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return countLeafInstances(false, className);
        }

    /**
     * Same wire shape as countClassInstances with its own opcode: one name out, then one int back.
     */
    private synchronized int countLeafInstances(boolean skipRequest, String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a single int.
            out.writeInt(COUNTLEAFINSTANCES);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("countLeafInstances");
        // Returned as read. A failure code would have thrown in getResponse before this line.
        return in.readInt();
        }

    /**
     * Attachment and timeout guards for the child-name query.
     */
    public final synchronized String[] getChildren(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getChildren(false, className);
        }

    /**
     * className is validated before output. The reply is a count-prefixed list of child names.
     */
    private synchronized String[] getChildren(boolean skipRequest, String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a count followed by that many strings.
            out.writeInt(GETCHILDREN);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getChildren");
        // Number of names that follow. For example, 2 fills names[0] and names[1] in the order
        // received.
        int count = in.readInt();
        String[] names = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Guards only. This request takes no arguments.
     */
    public final synchronized String[] getAllInstances()
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getAllInstances(false);
        }

    /**
     * Sends only the opcode, then decodes a count-prefixed list of instance names.
     */
    private synchronized String[] getAllInstances(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // It has no arguments, and the reply is a count followed by that many
            // strings.
            out.writeInt(GETALLINSTANCES);
            out.flush();
            }

        // read the response
        getResponse("getAllInstances");
        // Instance count. A count of 0 gives an empty array and no further reads for this reply.
        int count = in.readInt();
        String[] names = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Same guards as getAllInstances. className is validated in the private overload.
     */
    public final synchronized String[] getClassInstances(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getClassInstances(false, className);
        }

    /**
     * The class name is checked and sent after the opcode. The reply is a count and then that many
     * strings.
     */
    private synchronized String[] getClassInstances(boolean skipRequest, String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a count followed by that many strings.
            out.writeInt(GETCLASSINSTANCES);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getClassInstances");
        // Length prefix. Each of the count strings is read in order into the new array.
        int count = in.readInt();
        String[] names = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Guards for the leaf-instance query, with no version minimum.
     */
    public final synchronized String[] getLeafInstances(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getLeafInstances(false, className);
        }

    /**
     * Same request and reply shape as getClassInstances, with its own opcode.
     */
    private synchronized String[] getLeafInstances(boolean skipRequest, String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a count followed by that many strings.
            out.writeInt(GETLEAFINSTANCES);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getLeafInstances");
        // Number of leaf instance names that follow in the reply.
        int count = in.readInt();
        String[] names = new String[count];
        for (int i = 0; i < count; i++)
            {
            names[i] = in.readString();
            }
        return names;
        }

    /**
     * Attachment and timeout guards. className is checked in the private overload.
     */
    public final synchronized boolean hasRequiredProps(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return hasRequiredProps(false, className);
        }

    /**
     * className is validated before the write. A single boolean follows a REMOTE_OK code.
     */
    private synchronized boolean hasRequiredProps(boolean skipRequest, String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a single boolean.
            out.writeInt(HASREQUIREDPROPS);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("hasRequiredProps");
        // Read only after success, so its value always comes from the payload.
        return in.readBoolean();
        }

    /**
     * Guards, then returns the int type code from the private overload.
     */
    public final synchronized int getPropType(String className,
                                 String propName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getPropType(false, className, propName);
        }

    /**
     * Both names are validated before the opcode is written, so a null leaves the stream
     * untouched.
     */
    private synchronized int getPropType(boolean skipRequest,
                                         String className,
                                         String propName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (propName == null) throw new NullPointerException();

            // The request is the class name followed by the property name, and the
            // reply is an int.
            out.writeInt(GETPROPTYPE);
            out.writeString(className);
            out.writeString(propName);
            out.flush();
            }

        // read the response
        getResponse("getPropType");
        // The type is returned as a raw int. This method does not interpret it.
        return in.readInt();
        }

    /**
     * Same guards as getPropType.
     */
    public final synchronized int getPropAccess(String className,
                                   String propName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getPropAccess(false, className, propName);
        }

    /**
     * Same request layout as getPropType, the class name then the property name, with its own
     * opcode.
     */
    private synchronized int getPropAccess(boolean skipRequest,
                                           String className,
                                           String propName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (propName == null) throw new NullPointerException();

            // The reply is a single int.
            out.writeInt(GETPROPACCESS);
            out.writeString(className);
            out.writeString(propName);
            out.flush();
            }

        // read the response
        getResponse("getPropAccess");
        // Raw int returned as read after a REMOTE_OK code.
        return in.readInt();
        }

    /**
     * Attachment and timeout guards for the property-description query.
     */
    public final synchronized String getPropDescription(String className,
                                          String propName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getPropDescription(false, className, propName);
        }

    /**
     * Validates both names and sends them class first. The reply is a single string.
     */
    private synchronized String getPropDescription(boolean skipRequest,
                                                  String className,
                                                  String propName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (propName == null) throw new NullPointerException();

            // The reply is a single string.
            out.writeInt(GETPROPDESCRIPTION);
            out.writeString(className);
            out.writeString(propName);
            out.flush();
            }

        // read the response
        getResponse("getPropDescription");
        // The description is returned exactly as decoded by readString.
        return in.readString();
        }

    /**
     * Guards, then returns the boolean from the private overload.
     */
    public final synchronized boolean getPropIsReadonly(String className,
                                 String propName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getPropIsReadonly(false, className, propName);
        }

    /**
     * Both names are validated before any output. Class name and property name are sent in that
     * order.
     */
    private synchronized boolean getPropIsReadonly(boolean skipRequest,
                                           String className,
                                           String propName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (propName == null) throw new NullPointerException();

            // The reply is a single boolean.
            out.writeInt(GETPROPISREADONLY);
            out.writeString(className);
            out.writeString(propName);
            out.flush();
            }

        // read the response
        getResponse("getPropIsReadonly");
        // A boolean read after a REMOTE_OK code. A failure code never reaches this line.
        return in.readBoolean();
        }

    /**
     * Same guards as getPropIsReadonly.
     */
    public final synchronized boolean getPropIsRequired(String className,
                                 String propName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getPropIsRequired(false, className, propName);
        }

    /**
     * Same two-name request layout as getPropIsReadonly, with its own opcode.
     */
    private synchronized boolean getPropIsRequired(boolean skipRequest,
                                           String className,
                                           String propName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (propName == null) throw new NullPointerException();

            // The reply is a single boolean.
            out.writeInt(GETPROPISREQUIRED);
            out.writeString(className);
            out.writeString(propName);
            out.flush();
            }

        // read the response
        getResponse("getPropIsRequired");
        // The boolean is read only on success, so false is a real answer and not an error.
        return in.readBoolean();
        }

    /**
     * Attachment and timeout guards for the relationship flag.
     */
    public final synchronized boolean getPropIsRelationship(String className,
                                               String propName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getPropIsRelationship(false, className, propName);
        }

    /**
     * Validates both names, then sends the class name and then the property name after the opcode.
     */
    private synchronized boolean getPropIsRelationship(boolean skipRequest,
                                               String className,
                                               String propName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (propName == null) throw new NullPointerException();

            // The reply is a single boolean.
            out.writeInt(GETPROPISRELATIONSHIP);
            out.writeString(className);
            out.writeString(propName);
            out.flush();
            }

        // read the response
        getResponse("getPropIsRelationship");
        // Boolean payload read after getResponse returns normally.
        return in.readBoolean();
        }

    /**
     * Guards, then returns the reverse relation's name.
     */
    public final synchronized String getReverseRelation(String className,
                                           String relName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getReverseRelation(false, className, relName);
        }

    /**
     * Both names are validated first. The relation name is sent after the class name.
     */
    private synchronized String getReverseRelation(boolean skipRequest,
                                           String className,
                                           String relName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (relName == null) throw new NullPointerException();

            // The reply is a single string.
            out.writeInt(GETREVERSERELATION);
            out.writeString(className);
            out.writeString(relName);
            out.flush();
            }

        // read the response
        getResponse("getReverseRelation");
        // The reply string is returned as decoded. This method does not check it.
        return in.readString();
        }

    /**
     * Same guards as getReverseRelation.
     */
    public final synchronized String getRelatedClass(String className,
                                        String relName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getRelatedClass(false, className, relName);
        }

    /**
     * Same two-string request shape as getReverseRelation with a different opcode. The reply is
     * one string.
     */
    private synchronized String getRelatedClass(boolean skipRequest,
                                                String className,
                                                String relName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (relName == null) throw new NullPointerException();

            // The reply is a single string.
            out.writeInt(GETRELATEDCLASS);
            out.writeString(className);
            out.writeString(relName);
            out.flush();
            }

        // read the response
        getResponse("getRelatedClass");
        // Returned exactly as readString yields it.
        return in.readString();
        }

    /**
     * Attachment and timeout guards for the event-class lookup.
     */
    public final synchronized String getEventClassName(String className,
                                          String eventName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getEventClassName(false, className, eventName);
        }

    /**
     * Both names are validated before output. The class name is sent, then the event name.
     */
    private synchronized String getEventClassName(boolean skipRequest,
                                                  String className,
                                                  String eventName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (eventName == null) throw new NullPointerException();

            // The reply is a single string.
            out.writeInt(GETEVENTCLASSNAME);
            out.writeString(className);
            out.writeString(eventName);
            out.flush();
            }

        // read the response
        getResponse("getEventClassName");
        // Single string payload, read after a REMOTE_OK code.
        return in.readString();
        }

    /**
     * Guards, then returns the event description.
     */
    public final synchronized String getEventDescription(String className,
                                            String eventName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getEventDescription(false, className, eventName);
        }

    /**
     * Same request layout as getEventClassName with its own opcode.
     */
    private synchronized String getEventDescription(boolean skipRequest,
                                                    String className,
                                                    String eventName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (eventName == null) throw new NullPointerException();

            // The reply is a single string.
            out.writeInt(GETEVENTDESCRIPTION);
            out.writeString(className);
            out.writeString(eventName);
            out.flush();
            }

        // read the response
        getResponse("getEventDescription");
        // The description is returned as decoded by readString.
        return in.readString();
        }

    /**
     * Same guards as the other per-event queries.
     */
    public final synchronized int getEventType(String className,
                                  String eventName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getEventType(false, className, eventName);
        }

    /**
     * Validates both names before writing the opcode, the class name and the event name.
     */
    private synchronized int getEventType(boolean skipRequest,
                                          String className,
                                          String eventName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (eventName == null) throw new NullPointerException();

            // The reply is a single int.
            out.writeInt(GETEVENTTYPE);
            out.writeString(className);
            out.writeString(eventName);
            out.flush();
            }

        // read the response
        getResponse("getEventType");
        // Raw int returned without interpretation.
        return in.readInt();
        }

    /**
     * Attachment and timeout guards for the exported flag.
     */
    public final synchronized boolean getEventExported(String className,
                                          String eventName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getEventExported(false, className, eventName);
        }

    /**
     * Two names out, one boolean back. A null in either argument throws before anything is
     * written.
     */
    private synchronized boolean getEventExported(boolean skipRequest,
                                                  String className,
                                                  String eventName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (eventName == null) throw new NullPointerException();

            // The reply is a single boolean.
            out.writeInt(GETEVENTEXPORTED);
            out.writeString(className);
            out.writeString(eventName);
            out.flush();
            }

        // read the response
        getResponse("getEventExported");
        // Read only after success, so its value always reflects the payload.
        return in.readBoolean();
        }

    /**
     * Guards, then returns the symptom names decoded by the private overload.
     */
    public final synchronized String[] getEventSymptoms(String className,
                                           String eventName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getEventSymptoms(false, className, eventName);
        }

    /**
     * Both names are validated before output. The reply is a count followed by that many strings.
     */
    private synchronized String[] getEventSymptoms(boolean skipRequest,
                                                   String className,
                                                   String eventName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (eventName == null) throw new NullPointerException();

            // The reply is a count followed by that many strings.
            out.writeInt(GETEVENTSYMPTOMS);
            out.writeString(className);
            out.writeString(eventName);
            out.flush();
            }

        // read the response
        getResponse("getEventSymptoms");
        // Number of symptom names that follow. For example, 3 fills symptomNames[0] to
        // symptomNames[2].
        int count = in.readInt();
        String symptomNames[] = new String[count];
        for (int i = 0; i < count; i++)
            {
            symptomNames[i] = in.readString();
            }
        return symptomNames;
        }

    /**
     * Same guard pattern as the other per-operation queries.
     */
    public final synchronized int getOpReturnType(String className,
                                     String opName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getOpReturnType(false, className, opName);
        }

    /**
     * Validates the class and operation names, which are sent in that order.
     */
    private synchronized int getOpReturnType(boolean skipRequest,
                                             String className,
                                             String opName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (opName == null) throw new NullPointerException();

            // The reply is a single int.
            out.writeInt(GETOPRETURNTYPE);
            out.writeString(className);
            out.writeString(opName);
            out.flush();
            }

        // read the response
        getResponse("getOpReturnType");
        // The return type is passed back as a raw int.
        return in.readInt();
        }

    /**
     * Guards, then returns the operation description.
     */
    public final synchronized String getOpDescription(String className,
                                         String opName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getOpDescription(false, className, opName);
        }

    /**
     * Same two-name request layout as getOpReturnType, with a string in reply.
     */
    private synchronized String getOpDescription(boolean skipRequest,
                                                 String className,
                                                 String opName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (opName == null) throw new NullPointerException();

            // The reply is a single string.
            out.writeInt(GETOPDESCRIPTION);
            out.writeString(className);
            out.writeString(opName);
            out.flush();
            }

        // read the response
        getResponse("getOpDescription");
        // Returned as decoded after a REMOTE_OK code.
        return in.readString();
        }

    /**
     * Attachment and timeout guards for the operation flag.
     */
    public final synchronized int getOpFlag(String className,
                               String opName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getOpFlag(false, className, opName);
        }

    /**
     * Both names are validated before the opcode write. One int comes back.
     */
    private synchronized int getOpFlag(boolean skipRequest,
                                       String className,
                                       String opName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (opName == null) throw new NullPointerException();

            // The reply is a single int.
            out.writeInt(GETOPFLAG);
            out.writeString(className);
            out.writeString(opName);
            out.flush();
            }

        // read the response
        getResponse("getOpFlag");
        // Passed through as read. This method does not interpret the flag.
        return in.readInt();
        }

    /**
     * Guards, then returns the argument names.
     */
    public final synchronized String[] getOpArgs(String className,
                                    String opName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getOpArgs(false, className, opName);
        }

    /**
     * Validates both names, then sends the class and the operation after the opcode.
     */
    private synchronized String[] getOpArgs(boolean skipRequest,
                                            String className,
                                            String opName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (opName == null) throw new NullPointerException();

            // The reply is a count followed by that many strings.
            out.writeInt(GETOPARGS);
            out.writeString(className);
            out.writeString(opName);
            out.flush();
            }

        // read the response
        getResponse("getOpArgs");
        // Argument count. A count of 0, for example, returns an empty array with no further reads.
        int count = in.readInt();
        String argNames[] = new String[count];
        for (int i = 0; i < count; i++)
            {
            argNames[i] = in.readString();
            }
        return argNames;
        }

    /**
     * Guards for a three-name lookup. All three names are validated in the private overload.
     */
    public final synchronized int getArgType(String className,
                                String opName,
                                String argName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getArgType(false, className, opName, argName);
        }

    /**
     * All three names are checked before any output, so a null in any position sends nothing.
     */
    private synchronized int getArgType(boolean skipRequest,
                                        String className,
                                        String opName,
                                        String argName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (opName == null) throw new NullPointerException();
            if (argName == null) throw new NullPointerException();

            // The request is the class name, the operation name and the argument name,
            // and the reply is an int.
            out.writeInt(GETARGTYPE);
            out.writeString(className);
            out.writeString(opName);
            out.writeString(argName);
            out.flush();
            }

        // read the response
        getResponse("getArgType");
        // The type is returned as a raw int.
        return in.readInt();
        }

    /**
     * Same guards as getArgType.
     */
    public final synchronized int getArgDirection(String className,
                                     String opName,
                                     String argName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getArgDirection(false, className, opName, argName);
        }

    /**
     * Same three-name request as getArgType, differing only in the opcode.
     */
    private synchronized int getArgDirection(boolean skipRequest,
                                             String className,
                                             String opName,
                                             String argName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (opName == null) throw new NullPointerException();
            if (argName == null) throw new NullPointerException();

            // The layout is the same as GETARGTYPE.
            out.writeInt(GETARGDIRECTION);
            out.writeString(className);
            out.writeString(opName);
            out.writeString(argName);
            out.flush();
            }

        // read the response
        getResponse("getArgDirection");
        // Raw int returned as read after a REMOTE_OK code.
        return in.readInt();
        }

    /**
     * Attachment and timeout guards. Both names are validated in the private overload.
     */
    public final synchronized void createInstance(String className,
                                     String instanceName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        createInstance(false, className, instanceName);
        }

    /**
     * Both names are checked before the write, class then instance on the wire. A normal return
     * means only that a REMOTE_OK code arrived.
     */
    private synchronized void createInstance(boolean skipRequest,
                                             String className,
                                             String instanceName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();

            // The reply has no payload.
            out.writeInt(CREATEINSTANCE);
            out.writeString(className);
            out.writeString(instanceName);
            out.flush();
            }

        // read the response
        getResponse("createInstance");
        }

    /**
     * Same guards as createInstance.
     */
    public final synchronized void deleteInstance(String className,
                                     String instanceName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        deleteInstance(false, className, instanceName);
        }

    /**
     * Same two-name request shape as createInstance, with its own opcode and no reply payload.
     */
    private synchronized void deleteInstance(boolean skipRequest,
                                             String className,
                                             String instanceName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();

            // The reply has no payload.
            out.writeInt(DELETEINSTANCE);
            out.writeString(className);
            out.writeString(instanceName);
            out.flush();
            }

        // read the response
        getResponse("deleteInstance");
        }

    /**
     * Public entry for GET. All three names are validated in the private overload.
     */
    public final synchronized MR_AnyVal get(String className,
                               String instanceName,
                               String slotName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return get(false, className, instanceName, slotName);
        }

    /**
     * The three names are checked before any byte is written. The reply is decoded by readMRAnyVal
     * after a REMOTE_OK code.
     */
    private synchronized MR_AnyVal get(boolean skipRequest,
                                       String className,
                                       String instanceName,
                                       String slotName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();

            // The request is the class, instance and slot names, and the reply is one
            // value.
            out.writeInt(GET);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.flush();
            }

        // read the response
        getResponse("get");
        // The value record is decoded entirely by the input stream. On a failure code this line is
        // never reached.
        return in.readMRAnyVal();
        }

    /**
     * Same guards as get. flags is forwarded unchecked.
     */
    public final synchronized MR_AnyVal getf(String className,
                                String instanceName,
                                String slotName,
                                int flags)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getf(false, className, instanceName, slotName, flags);
        }

    /**
     * Validates the three names. The request matches GET's with the flags int appended after the
     * slot name.
     */
    private synchronized MR_AnyVal getf(boolean skipRequest,
                                        String className,
                                        String instanceName,
                                        String slotName,
                                        int flags)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();

            // This is GET with the flags int appended.
            out.writeInt(GETF);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeInt(flags);
            out.flush();
            }

        // read the response
        getResponse("getf");
        // One value, decoded the same way as in get.
        return in.readMRAnyVal();
        }

    /**
     * Guards for a write of one value into a slot. All four arguments are validated in the private
     * overload.
     */
    public final synchronized void put(String className,
                          String instanceName,
                          String slotName,
                          MR_AnyVal value)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        put(false, className, instanceName, slotName, value);
        }

    /**
     * All four arguments are checked before the opcode is written. The three names precede the
     * value on the wire.
     */
    private synchronized void put(boolean skipRequest,
                                  String className,
                                  String instanceName,
                                  String slotName,
                                  MR_AnyVal value)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();
            if (value == null) throw new NullPointerException();

            // The reply has no payload.
            out.writeInt(PUT);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeMRAnyVal(value);
            out.flush();
            }

        // read the response
        getResponse("put");
        }

    /**
     * Same guards as put.
     */
    public final synchronized void insert(String className,
                             String instanceName,
                             String slotName,
                             MR_AnyVal value)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        insert(false, className, instanceName, slotName, value);
        }

    /**
     * Same four checks and the same wire layout as put; only the opcode differs. The reply is only
     * a result code.
     */
    private synchronized void insert(boolean skipRequest,
                                     String className,
                                     String instanceName,
                                     String slotName,
                                     MR_AnyVal value)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();
            if (value == null) throw new NullPointerException();

            // The layout is the same as put.
            out.writeInt(INSERT);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeMRAnyVal(value);
            out.flush();
            }

        // read the response
        getResponse("insert");
        }

    /**
     * Attachment and timeout guards, as in put and insert.
     */
    public final synchronized void remove(String className,
                             String instanceName,
                             String slotName,
                             MR_AnyVal value)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        remove(false, className, instanceName, slotName, value);
        }

    /**
     * Layout and checks as in put, with the REMOVE opcode. A normal return means a REMOTE_OK code
     * was read.
     */
    private synchronized void remove(boolean skipRequest,
                                     String className,
                                     String instanceName,
                                     String slotName,
                                     MR_AnyVal value)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();
            if (value == null) throw new NullPointerException();

            // The layout is the same as put.
            out.writeInt(REMOVE);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeMRAnyVal(value);
            out.flush();
            }

        // read the response
        getResponse("remove");
        }

    /**
     * Guards, then returns the count from the private overload. flags is forwarded unchecked.
     */
    public final synchronized int countf(String className,
                            String instanceName,
                            String slotName,
                            int flags)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return countf(false, className, instanceName, slotName, flags);
        }

    /**
     * The three names are validated before the write, and the flags int follows them.
     */
    private synchronized int countf(boolean skipRequest,
                                    String className,
                                    String instanceName,
                                    String slotName,
                                    int flags)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();

            // The request is the three names followed by the flags, and the reply is an
            // int.
            out.writeInt(COUNTF);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeInt(flags);
            out.flush();
            }

        // read the response
        getResponse("countf");
        // The count is returned as read. This method does not check it.
        return in.readInt();
        }

    /**
     * Same guards as countf, without the flags.
     */
    public final synchronized int count(String className,
                           String instanceName,
                           String slotName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return count(false, className, instanceName, slotName);
        }

    /**
     * Three names out, one int back. The layout is countf's without the trailing flags.
     */
    private synchronized int count(boolean skipRequest,
                                   String className,
                                   String instanceName,
                                   String slotName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();

            // The reply is a single int.
            out.writeInt(COUNT);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.flush();
            }

        // read the response
        getResponse("count");
        // Passed through unchanged after a REMOTE_OK code.
        return in.readInt();
        }

    /**
     * Guards, then returns the value found by key.
     */
    public final synchronized MR_AnyVal getByKey(String className,
                                    String instanceName,
                                    String slotName,
                                    MR_AnyVal key)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getByKey(false, className, instanceName, slotName, key);
        }

    /**
     * The names and the key are all checked before any output. The key value is written after the
     * slot name.
     */
    private synchronized MR_AnyVal getByKey(boolean skipRequest,
                                            String className,
                                            String instanceName,
                                            String slotName,
                                            MR_AnyVal key)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();
            if (key == null) throw new NullPointerException();

            // The key value follows the three names.
            out.writeInt(GETBYKEY);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeMRAnyVal(key);
            out.flush();
            }

        // read the response
        getResponse("getByKey");
        // One value decoded by readMRAnyVal after success.
        return in.readMRAnyVal();
        }

    /**
     * Same guards as getByKey, with flags passed along.
     */
    public final synchronized MR_AnyVal getByKeyf(String className,
                                     String instanceName,
                                     String slotName,
                                     MR_AnyVal key,
                                     int flags)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getByKeyf(false, className, instanceName, slotName, key, flags);
        }

    /**
     * Same checks and order as getByKey with flags appended after the key.
     */
    private synchronized MR_AnyVal getByKeyf(boolean skipRequest,
                                             String className,
                                             String instanceName,
                                             String slotName,
                                             MR_AnyVal key,
                                             int flags)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();
            if (key == null) throw new NullPointerException();

            // The flags come after the key.
            out.writeInt(GETBYKEYF);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeMRAnyVal(key);
            out.writeInt(flags);
            out.flush();
            }

        // read the response
        getResponse("getByKeyf");
        // The value reply is decoded as in getByKey.
        return in.readMRAnyVal();
        }

    /**
     * Attachment and timeout guards for the key-membership test.
     */
    public final synchronized boolean isMemberByKey(String className,
                                       String instanceName,
                                       String slotName,
                                       MR_AnyVal key)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return isMemberByKey(false, className, instanceName, slotName, key);
        }

    /**
     * All four arguments are validated before the write. The key follows the three names.
     */
    private synchronized boolean isMemberByKey(boolean skipRequest,
                                               String className,
                                               String instanceName,
                                               String slotName,
                                               MR_AnyVal key)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();
            if (key == null) throw new NullPointerException();

            // The reply is a single boolean.
            out.writeInt(ISMEMBERBYKEY);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeMRAnyVal(key);
            out.flush();
            }

        // read the response
        getResponse("isMemberByKey");
        // A boolean read only after a REMOTE_OK code, so false is a real answer.
        return in.readBoolean();
        }

    /**
     * Same guards as isMemberByKey. flags is forwarded unchecked.
     */
    public final synchronized boolean isMemberByKeyf(String className,
                                        String instanceName,
                                        String slotName,
                                        MR_AnyVal key,
                                        int flags)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return isMemberByKeyf(false, className, instanceName, slotName, key, flags);
        }

    /**
     * Same as isMemberByKey on the wire, with flags after the key.
     */
    private synchronized boolean isMemberByKeyf(boolean skipRequest,
                                                String className,
                                                String instanceName,
                                                String slotName,
                                                MR_AnyVal key,
                                                int flags)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();
            if (key == null) throw new NullPointerException();

            // The flags come after the key, and the reply is a boolean.
            out.writeInt(ISMEMBERBYKEYF);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeMRAnyVal(key);
            out.writeInt(flags);
            out.flush();
            }

        // read the response
        getResponse("isMemberByKeyf");
        // Boolean payload read after getResponse returns normally.
        return in.readBoolean();
        }

    /**
     * Guards for key-based removal.
     */
    public final synchronized void removeByKey(String className,
                                  String instanceName,
                                  String slotName,
                                  MR_AnyVal key)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        removeByKey(false, className, instanceName, slotName, key);
        }

    /**
     * Checks and layout match isMemberByKey, with the REMOVEBYKEY opcode and no reply payload.
     */
    private synchronized void removeByKey(boolean skipRequest,
                                          String className,
                                          String instanceName,
                                          String slotName,
                                          MR_AnyVal key)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();
            if (key == null) throw new NullPointerException();

            // The reply has no payload.
            out.writeInt(REMOVEBYKEY);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeMRAnyVal(key);
            out.flush();
            }

        // read the response
        getResponse("removeByKey");
        }

    /**
     * Guards, then returns the first value of the slot.
     */
    public final synchronized MR_AnyVal getFirst(String className,
                                    String instanceName,
                                    String slotName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getFirst(false, className, instanceName, slotName);
        }

    /**
     * The three names are validated and sent. One value follows a REMOTE_OK code.
     */
    private synchronized MR_AnyVal getFirst(boolean skipRequest,
                                            String className,
                                            String instanceName,
                                            String slotName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();

            // The reply is a single value.
            out.writeInt(GETFIRST);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.flush();
            }

        // read the response
        getResponse("getFirst");
        // Decoded by readMRAnyVal. This line is skipped when the result code is a failure.
        return in.readMRAnyVal();
        }

    /**
     * Same guards as getFirst, with flags forwarded.
     */
    public final synchronized MR_AnyVal getFirstf(String className,
                                     String instanceName,
                                     String slotName,
                                     int flags)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getFirstf(false, className, instanceName, slotName, flags);
        }

    /**
     * getFirst's request with the flags int appended after the slot name.
     */
    private synchronized MR_AnyVal getFirstf(boolean skipRequest,
                                             String className,
                                             String instanceName,
                                             String slotName,
                                             int flags)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();

            // The flags come after the slot name.
            out.writeInt(GETFIRSTF);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeInt(flags);
            out.flush();
            }

        // read the response
        getResponse("getFirstf");
        // The value reply is decoded the same way as in getFirst.
        return in.readMRAnyVal();
        }

    /**
     * Guards for a step through a slot from a given key. inclusive is forwarded as given.
     */
    public final synchronized MR_AnyVal getNext(String className,
                                   String instanceName,
                                   String slotName,
                                   MR_AnyVal key,
                                   boolean inclusive)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getNext(false, className, instanceName, slotName, key, inclusive);
        }

    /**
     * The names and the key are checked first. On the wire the order is the three names, the key,
     * then the inclusive flag.
     */
    private synchronized MR_AnyVal getNext(boolean skipRequest,
                                           String className,
                                           String instanceName,
                                           String slotName,
                                           MR_AnyVal key,
                                           boolean inclusive)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();
            if (key == null) throw new NullPointerException();

            // The inclusive flag follows the key.
            out.writeInt(GETNEXT);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeMRAnyVal(key);
            out.writeBoolean(inclusive);
            out.flush();
            }

        // read the response
        getResponse("getNext");
        // One value decoded after a REMOTE_OK code.
        return in.readMRAnyVal();
        }

    /**
     * Same guards as getNext, with flags added.
     */
    public final synchronized MR_AnyVal getNextf(String className,
                                    String instanceName,
                                    String slotName,
                                    MR_AnyVal key,
                                    boolean inclusive,
                                    int flags)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getNextf(false, className, instanceName, slotName, key, inclusive, flags);
        }

    /**
     * Same checks as getNext. The three names come first and the key, inclusive and flags then
     * follow in the order given in the comment below.
     */
    private synchronized MR_AnyVal getNextf(boolean skipRequest,
                                            String className,
                                            String instanceName,
                                            String slotName,
                                            MR_AnyVal key,
                                            boolean inclusive,
                                            int flags)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();
            if (key == null) throw new NullPointerException();

            // The order is key, then inclusive, then flags.
            out.writeInt(GETNEXTF);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeMRAnyVal(key);
            out.writeBoolean(inclusive);
            out.writeInt(flags);
            out.flush();
            }

        // read the response
        getResponse("getNextf");
        // The value reply is decoded as in getNext.
        return in.readMRAnyVal();
        }

    /**
     * Attachment and timeout guards for the next-value lookup.
     */
    public final synchronized MR_AnyVal getNextValue(String className,
                                        String instanceName,
                                        String slotName,
                                        MR_AnyVal key)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getNextValue(false, className, instanceName, slotName, key);
        }

    /**
     * All four arguments are validated before output, and the key is written after the names.
     */
    private synchronized MR_AnyVal getNextValue(boolean skipRequest,
                                                String className,
                                                String instanceName,
                                                String slotName,
                                                MR_AnyVal key)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();
            if (key == null) throw new NullPointerException();

            // The reply is a single value.
            out.writeInt(GETNEXTVALUE);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeMRAnyVal(key);
            out.flush();
            }

        // read the response
        getResponse("getNextValue");
        // One value read after success.
        return in.readMRAnyVal();
        }

    /**
     * Same guards as getNextValue, with flags forwarded.
     */
    public final synchronized MR_AnyVal getNextValuef(String className,
                                         String instanceName,
                                         String slotName,
                                         MR_AnyVal key,
                                         int flags)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getNextValuef(false, className, instanceName, slotName, key, flags);
        }

    /**
     * getNextValue's request with the flags int appended after the key.
     */
    private synchronized MR_AnyVal getNextValuef(boolean skipRequest,
                                                 String className,
                                                 String instanceName,
                                                 String slotName,
                                                 MR_AnyVal key,
                                                 int flags)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();
            if (key == null) throw new NullPointerException();

            // The flags come after the key.
            out.writeInt(GETNEXTVALUEF);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeMRAnyVal(key);
            out.writeInt(flags);
            out.flush();
            }

        // read the response
        getResponse("getNextValuef");
        // Decoded the same way as in getNextValue.
        return in.readMRAnyVal();
        }

    /**
     * Guards for a five-name membership test. Every name is validated in the private overload.
     */
    public final synchronized boolean isMember(String className,
                                  String instanceName,
                                  String slotName,
                                  String testClassName,
                                  String testInstanceName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return isMember(false, className, instanceName, slotName,
            testClassName, testInstanceName);
        }

    /**
     * All five strings are checked before any output, so a null in any position writes nothing.
     */
    private synchronized boolean isMember(boolean skipRequest,
                                          String className,
                                          String instanceName,
                                          String slotName,
                                          String testClassName,
                                          String testInstanceName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();
            if (testClassName == null) throw new NullPointerException();
            if (testInstanceName == null) throw new NullPointerException();

            // It sends five strings: the owner class, instance and slot, then the
            // tested class and instance.
            out.writeInt(ISMEMBER);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeString(testClassName);
            out.writeString(testInstanceName);
            out.flush();
            }

        // read the response
        getResponse("isMember");
        // A boolean read only after a REMOTE_OK code.
        return in.readBoolean();
        }

    /**
     * Same guards as isMember, with flags forwarded unchecked.
     */
    public final synchronized boolean isMemberf(String className,
                                   String instanceName,
                                   String slotName,
                                   String testClassName,
                                   String testInstanceName,
                                   int flags)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return isMemberf(false, className, instanceName, slotName,
            testClassName, testInstanceName, flags);
        }

    /**
     * isMember's five strings followed by the flags int.
     */
    private synchronized boolean isMemberf(boolean skipRequest,
                                           String className,
                                           String instanceName,
                                           String slotName,
                                           String testClassName,
                                           String testInstanceName,
                                           int flags)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();
            if (testClassName == null) throw new NullPointerException();
            if (testInstanceName == null) throw new NullPointerException();

            // The flags come after the five strings.
            out.writeInt(ISMEMBERF);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeString(testClassName);
            out.writeString(testInstanceName);
            out.writeInt(flags);
            out.flush();
            }

        // read the response
        getResponse("isMemberf");
        // Boolean payload read after getResponse returns normally.
        return in.readBoolean();
        }

    /**
     * Guards for a remote operation call. The names, the args array and each of its elements are
     * validated in the private overload.
     */
    public final synchronized MR_AnyVal invokeOperation(String className,
                                           String instanceName,
                                           String opName,
                                           MR_AnyVal[] args)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return invokeOperation(false, className, instanceName, opName, args);
        }

    /**
     * Every argument is checked before the opcode is written. A null args array throws
     * NullPointerException at args.length, also before any output.
     */
    private synchronized MR_AnyVal invokeOperation(boolean skipRequest,
                                                   String className,
                                                   String instanceName,
                                                   String opName,
                                                   MR_AnyVal[] args)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (opName == null) throw new NullPointerException();
            // Checked in a separate pass before any writing, so a null found late in the array
            // still leaves the stream untouched.
            for (int i = 0; i < args.length; i++)
                {
                if (args[i] == null) throw new NullPointerException();
                }

            // The request is the three names, the argument count, and then each value.
            // The reply is a single value.
            out.writeInt(INVOKEOPERATION);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(opName);
            // The argument count goes before the values so the reader knows how many to expect.
            // For example, two arguments send 2 and then two value records, and an empty array
            // sends 0 and nothing more.
            out.writeInt(args.length);
            for (int i = 0; i < args.length; i++)
                {
                out.writeMRAnyVal(args[i]);
                }
            out.flush();
            }

        // read the response
        getResponse("invokeOperation");
        // The operation's result comes back as one value record after a REMOTE_OK code.
        return in.readMRAnyVal();
        }

    /**
     * Attachment and timeout guards. This request takes no arguments.
     */
    public final synchronized void topologySubscribe()
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        topologySubscribe(false);
        }

    /**
     * Sends the bare opcode and then reads only the result code.
     */
    private synchronized void topologySubscribe(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // It has no arguments and no payload.
            out.writeInt(TOPOLOGYSUBSCRIBE);
            out.flush();
            }

        // read the response
        getResponse("topologySubscribe");
        }

    /**
     * Same guards as topologySubscribe.
     */
    public final synchronized void topologyUnsubscribe()
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        topologyUnsubscribe(false);
        }

    /**
     * Bare opcode out, result code back, and no payload either way.
     */
    private synchronized void topologyUnsubscribe(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // It has no arguments and no payload.
            out.writeInt(TOPOLOGYUNSUBSCRIBE);
            out.flush();
            }

        // read the response
        getResponse("topologyUnsubscribe");
        }

    /**
     * Guards for a property subscription. interval is forwarded without a range check.
     */
    public final synchronized void propertySubscribe(String className,
                                        String instanceName,
                                        String slotName,
                                        int interval)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        propertySubscribe(false, className, instanceName, slotName, interval);
        }

    /**
     * The three names are validated before the write. interval follows them as a raw int, so zero
     * and negative values are sent unchanged.
     */
    private synchronized void propertySubscribe(boolean skipRequest,
                                                String className,
                                                String instanceName,
                                                String slotName,
                                                int interval)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();

            // The interval follows the slot name.
            out.writeInt(PROPERTYSUBSCRIBE);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.writeInt(interval);
            out.flush();
            }

        // read the response
        getResponse("propertySubscribe");
        }

    /**
     * Same guards as propertySubscribe.
     */
    public final synchronized void propertyUnsubscribe(String className,
                                          String instanceName,
                                          String slotName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        propertyUnsubscribe(false, className, instanceName, slotName);
        }

    /**
     * The names are checked and sent. There is no interval, and the reply has no payload.
     */
    private synchronized void propertyUnsubscribe(boolean skipRequest,
                                                  String className,
                                                  String instanceName,
                                                  String slotName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (slotName == null) throw new NullPointerException();

            // The name order is the same as propertySubscribe.
            out.writeInt(PROPERTYUNSUBSCRIBE);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(slotName);
            out.flush();
            }

        // read the response
        getResponse("propertyUnsubscribe");
        }

    /**
     * Guards, then forwards the event name for subscription.
     */
    public final synchronized void subscribe(DX_EventName eventName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        subscribe(false, eventName);
        }

    /**
     * eventName is validated before the opcode write. A normal return means a REMOTE_OK code was
     * read.
     */
    private synchronized void subscribe(boolean skipRequest, DX_EventName eventName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventName == null) throw new NullPointerException();

            // The reply has no payload.
            out.writeInt(SUBSCRIBE);
            out.writeEventName(eventName);
            out.flush();
            }

        // read the response
        getResponse("subscribe");
        }

    /**
     * Same guards as subscribe.
     */
    public final synchronized void subscribeAll(DX_EventChoice eventChoice)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        subscribeAll(false, eventChoice);
        }

    /**
     * eventChoice is checked before any output. The reply is only a result code.
     */
    private synchronized void subscribeAll(boolean skipRequest,
                                           DX_EventChoice eventChoice)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventChoice == null) throw new NullPointerException();

            // It sends the event choice record.
            out.writeInt(SUBSCRIBEALL);
            out.writeEventChoice(eventChoice);
            out.flush();
            }

        // read the response
        getResponse("subscribeAll");
        }

    /**
     * Attachment and timeout guards for unsubscribing one event.
     */
    public final synchronized void unsubscribe(DX_EventName eventName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        unsubscribe(false, eventName);
        }

    /**
     * Same shape as subscribe with the UNSUBSCRIBE opcode.
     */
    private synchronized void unsubscribe(boolean skipRequest,
                                          DX_EventName eventName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventName == null) throw new NullPointerException();

            // The reply has no payload.
            out.writeInt(UNSUBSCRIBE);
            out.writeEventName(eventName);
            out.flush();
            }

        // read the response
        getResponse("unsubscribe");
        }

    /**
     * Same guards as subscribeAll.
     */
    public final synchronized void unsubscribeAll(DX_EventChoice eventChoice)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        unsubscribeAll(false, eventChoice);
        }

    /**
     * Same shape as subscribeAll with the UNSUBSCRIBEALL opcode.
     */
    private synchronized void unsubscribeAll(boolean skipRequest,
                                             DX_EventChoice eventChoice)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventChoice == null) throw new NullPointerException();

            // It sends the event choice record.
            out.writeInt(UNSUBSCRIBEALL);
            out.writeEventChoice(eventChoice);
            out.flush();
            }

        // read the response
        getResponse("unsubscribeAll");
        }

    /**
     * Guards, then returns the subscription flag.
     */
    public final synchronized boolean isSubscribed(DX_EventName eventName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return isSubscribed(false, eventName);
        }

    /**
     * eventName is validated before output. A boolean follows a REMOTE_OK code.
     */
    private synchronized boolean isSubscribed(boolean skipRequest,
                                              DX_EventName eventName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventName == null) throw new NullPointerException();

            // The reply is a single boolean.
            out.writeInt(ISSUBSCRIBED);
            out.writeEventName(eventName);
            out.flush();
            }

        // read the response
        getResponse("isSubscribed");
        // Read only on success, so false is a real answer.
        return in.readBoolean();
        }

    /* ------------------------------------------------------ */
    /* - SmRepositoryInterfaceHandler Methods - */

    public synchronized void deleteObserver()
            throws IOException, SmRemoteException
        {
        // Unlike most requests here, this method is not final, so a subclass can override it; the
        // shown body applies the usual attachment and timeout guards.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        deleteObserver(false);
        }

    /**
     * Sends the bare opcode and reads the result code. A read failure here takes the same
     * getResponse path that itself tries to send DELETEOBSERVER once more.
     */
    private synchronized void deleteObserver(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // This is the same code that getResponse sends as a best-effort request on
            // disconnect.
            out.writeInt(DELETEOBSERVER);
            out.flush();
            }

        // read the response
        getResponse("deleteObserver");
        }

    /**
     * Also not final, so it can be overridden. As shown, it applies only the attachment and
     * timeout guards.
     */
    public synchronized void deleteReporter()
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        deleteReporter(false);
        }

    /**
     * Bare opcode out, result code back, no payload.
     */
    private synchronized void deleteReporter(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // It has no arguments and no payload.
            out.writeInt(DELETEREPORTER);
            out.flush();
            }

        // read the response
        getResponse("deleteReporter");
        }

    /**
     * This overload differs from Object's no-argument notify by its parameters, so it does not
     * replace that monitor method.
     */
    public final synchronized void notify(DX_EventName eventName,
                             DX_NotificationParameters params)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");

        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        notify(false, eventName, params);
        }

    /**
     * Both arguments are validated before the write. The request layout matches forceNotify's and
     * the reply has no payload.
     */
    private synchronized void notify(boolean skipRequest, DX_EventName eventName, DX_NotificationParameters params)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventName == null) throw new NullPointerException();
            if (params == null) throw new NullPointerException();

            // The layout matches forceNotify.
            out.writeInt(NOTIFY);
            out.writeEventName(eventName);
            out.writeNotificationParameters(params);
            out.flush();
            }

        // read the response
        getResponse("notify");
        }

    /**
     * Guards, then forwards the event, the response and the timeout unchanged.
     */
    public final synchronized void respond(DX_EventName eventName,
                              DX_Response resp,
                              int timeoutSeconds)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");

        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        respond(false, eventName, resp, timeoutSeconds);
        }

    /**
     * The event name and the response are checked before any output. The three items follow the
     * opcode in the order event name, response record, timeout.
     */
    private synchronized void respond(boolean skipRequest,
                                      DX_EventName eventName,
                                      DX_Response resp,
                                      int timeoutSeconds)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventName == null) throw new NullPointerException();
            if (resp == null) throw new NullPointerException();

            // The timeout in seconds is sent last as a raw int, without any range
            // check.
            out.writeInt(RESPOND);
            out.writeEventName(eventName);
            out.writeResponse(resp);
            out.writeInt(timeoutSeconds);
            out.flush();
            }

        // read the response
        getResponse("respond");
        }

    /**
     * Find the instances of {@code className} with a value of
     * {@code propName} that is {@code true} or {@code false},
     * according to {@code polarity}.
     */
    public final synchronized MR_Ref[] findInstancesV15(String className,
                                           String propName,
                                           boolean polarity)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        // For example, serverVersion "V2.0" compared with "V1.5" first differs at '2' versus '1',
        // is positive, and passes. "V1.0" is refused before anything is sent.
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return findInstancesV15(false, className, propName, polarity);
        }

    /**
     * Both names are validated before the opcode write. polarity is sent after them as a boolean.
     */
    private synchronized MR_Ref[] findInstancesV15(
                                      boolean skipRequest,
                                      String className,
                                      String propName,
                                      boolean polarity)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (propName == null) throw new NullPointerException();

            // The reply is a count followed by that many references.
            out.writeInt(FINDINSTANCESV15);
            out.writeString(className);
            out.writeString(propName);
            out.writeBoolean(polarity);
            out.flush();
            }

        // read the response
        getResponse("findInstancesV15");
        // Number of references that follow. For example, 0 returns an empty array, and 2 means two
        // readMRRef calls.
        int count = in.readInt();
        MR_Ref[] instanceRefs = new MR_Ref[count];
        for (int i = 0; i < count; i++)
            {
            instanceRefs[i] = in.readMRRef();
            }
        return instanceRefs;
        }

    /**
     * Get the remote {@code sm_rdisp} process' current correlation
     * parameters.  Requires server version V1.5 or later.
     */
    public final synchronized DX_CorrelationParameters getCorrelationParameters()
           throws IOException, SmRemoteException
        {
        // Attachment first, then the V1.5 minimum, then the recorded timeout.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        // This request needs at least V1.5. GETCORRELATIONPARAMETERSV10 serves older servers.
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getCorrelationParameters(false);
        }

    /**
     * Sends the bare opcode, then reads the record with the current-layout reader.
     */
    private synchronized DX_CorrelationParameters getCorrelationParameters(
                                                      boolean skipRequest)
           throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // The reply is read in the current correlation layout, not the V1.0 one.
            out.writeInt(GETCORRELATIONPARAMETERS);
            out.flush();
            }

        // read the response
        getResponse("getCorrelationParameters");
        return in.readCorrelationParameters();
        }

    /**
     * Set the remote {@code sm_rdisp} process' current correlation
     * parameters.  Requires server version V1.5 or later.
     */
    public final synchronized void setCorrelationParameters(
            DX_CorrelationParameters params)
           throws IOException, SmRemoteException
        {
        // Same guard order and V1.5 minimum as getCorrelationParameters.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        // The same V1.5 gate as the matching getter. A version equal to "V1.5" gives compareTo 0
        // and passes.
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        setCorrelationParameters(false, params);
        }

    /**
     * params is validated before the opcode write. The reply is only a result code.
     */
    private synchronized void setCorrelationParameters(
                                  boolean skipRequest,
                                  DX_CorrelationParameters params)
           throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (params == null) throw new NullPointerException();

            // It is paired with GETCORRELATIONPARAMETERS.
            out.writeInt(SETCORRELATIONPARAMETERS);
            out.writeCorrelationParameters(params);
            out.flush();
            }

        // read the response
        getResponse("setCorrelationParameters");
        }

    /**
     * Starts an SNMP Accessor on the {@code DomainManager}
     * side of this connection.
     *
     * @param portNumber sent to the server as an unsigned 32-bit number.
     */
    public final synchronized void startSnmpAccessor(long portNumber)
            throws IOException, SmRemoteException
        {
        // Guards with a V1.5 minimum. The port is a long so that the full unsigned 32-bit range
        // can be passed.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        // The version check comes before the timeout check, so an older server is reported even
        // while a timeout is recorded.
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        startSnmpAccessor(false, portNumber);
        }

    /**
     * Writes the opcode and the port. A long can hold values from 2147483648 to 4294967295, which
     * do not fit a Java int but are valid unsigned 32-bit numbers.
     */
    private synchronized void startSnmpAccessor(boolean skipRequest,
                                                long portNumber)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // The port is written as an unsigned 32-bit value taken from a long.
            out.writeInt(STARTSNMPACCESSOR);
            out.writeUnsignedInt(portNumber);
            out.flush();
            }

        // read the response
        getResponse("startSnmpAccessor");
        }

    /**
     * Set the SNMP accessor's instrumentation information for the
     * specified instance within the Domain Manager.
     */
    public final synchronized void setSnmpInstrumentation(String className,
                                 String instanceName,
                                 MR_SnmpAccessInfo accessInfo)
            throws IOException, SmRemoteException
        {
        // Attachment, the V1.5 minimum, then the recorded timeout.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );

        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        setSnmpInstrumentation(false, className, instanceName, accessInfo);
        }

    /**
     * All three arguments are validated before the opcode is written, so a null leaves the stream
     * unchanged. The reply has no payload.
     */
    private synchronized void setSnmpInstrumentation(
                                  boolean skipRequest,
                                  String className,
                                  String instanceName,
                                  MR_SnmpAccessInfo info)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (info == null) throw new NullPointerException();

            // The request is the class name, the instance name and the access-info
            // record.
            out.writeInt(SETSNMPINSTRUMENTATION);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeSnmpAccessInfo(info);
            out.flush();
            }

        // read the response
        getResponse("setSnmpInstrumentation");
        }

    /**
     * Set the polling parameter values for the specified accessor.
     */
    public final synchronized void setAccessorPollingParameters(String accessorName,
                                 MR_AccessorPollingParameters params)
            throws IOException, SmRemoteException
        {
        // Guards with the V1.5 minimum before anything is sent.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );

        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        setAccessorPollingParameters(false, accessorName, params);
        }

    /**
     * accessorName and params are both checked before output. A normal return means a REMOTE_OK
     * code arrived.
     */
    private synchronized void setAccessorPollingParameters(
                                  boolean skipRequest,
                                  String accessorName,
                                  MR_AccessorPollingParameters params)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (accessorName == null) throw new NullPointerException();
            if (params == null) throw new NullPointerException();

            // The request is the accessor name followed by the polling parameters.
            out.writeInt(SETACCESSORPOLLINGPARAMETERS);
            out.writeString(accessorName);
            out.writeAccessorPollingParameters(params);
            out.flush();
            }

        // read the response
        getResponse("setAccessorPollingParameters");
        }

    /**
     * Set the class-default instance polling parameters.
     */
    public final synchronized void setClassPollingParameters(String className,
                                 MR_AccessorPollingParameters params)
            throws IOException, SmRemoteException
        {
        // Same guards and V1.5 minimum as setAccessorPollingParameters.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        setClassPollingParameters(false, className, params);
        }

    /**
     * Both arguments are validated first. The class name takes the accessor name's place in an
     * otherwise identical request.
     */
    private synchronized void setClassPollingParameters(
                                  boolean skipRequest,
                                  String className,
                                  MR_AccessorPollingParameters params)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (params == null) throw new NullPointerException();

            // The layout is the same as SETACCESSORPOLLINGPARAMETERS.
            out.writeInt(SETCLASSPOLLINGPARAMETERS);
            out.writeString(className);
            out.writeAccessorPollingParameters(params);
            out.flush();
            }

        // read the response
        getResponse("setClassPollingParameters");
        }

    /**
     * Set the instance polling parameters for
     * the specified instance.
     */
    public final synchronized void setInstancePollingParameters(String className,
                                 String instanceName,
                                 MR_AccessorPollingParameters params)
            throws IOException, SmRemoteException
        {
        // Guards with the V1.5 minimum.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        setInstancePollingParameters(false, className, instanceName, params);
        }

    /**
     * The two names and the record are all checked before the opcode write. The reply is only a
     * result code.
     */
    private synchronized void setInstancePollingParameters(
                                  boolean skipRequest,
                                  String className,
                                  String instanceName,
                                  MR_AccessorPollingParameters params)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (params == null) throw new NullPointerException();

            // The instance name comes between the class name and the parameters.
            out.writeInt(SETINSTANCEPOLLINGPARAMETERS);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeAccessorPollingParameters(params);
            out.flush();
            }

        // read the response
        getResponse("setInstancePollingParameters");
        }

    /**
     * Attachment, the V1.5 minimum, then the recorded timeout.
     */
    public final synchronized MR_SnmpAccessInfo getSnmpInstrumentation(String className,
                                 String instanceName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getSnmpInstrumentation(false, className, instanceName);
        }

    /**
     * Both names are validated and sent. The reply record is decoded by the input stream after a
     * REMOTE_OK code.
     */
    private synchronized MR_SnmpAccessInfo getSnmpInstrumentation(
                                               boolean skipRequest,
                                               String className,
                                               String instanceName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();

            // The reply is one access-info record.
            out.writeInt(GETSNMPINSTRUMENTATION);
            out.writeString(className);
            out.writeString(instanceName);
            out.flush();
            }

        // read the response
        getResponse("getSnmpInstrumentation");
        // The record reader consumes the whole payload, so the next reply starts cleanly.
        return in.readSnmpAccessInfo();
        }

    public final synchronized MR_AccessorPollingParameters getAccessorPollingParameters(
                                  String accessorName)
            throws IOException, SmRemoteException
        {
        // Same guard order and V1.5 minimum as the other polling-parameter requests.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getAccessorPollingParameters(false, accessorName);
        }

    /**
     * accessorName is checked before output. One polling-parameters record comes back.
     */
    private synchronized MR_AccessorPollingParameters getAccessorPollingParameters(
                                               boolean skipRequest,
                                               String accessorName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (accessorName == null) throw new NullPointerException();

            // The reply is one polling-parameters record.
            out.writeInt(GETACCESSORPOLLINGPARAMETERS);
            out.writeString(accessorName);
            out.flush();
            }

        // read the response
        getResponse("getAccessorPollingParameters");
        // Decoded by the same reader used for the class and instance variants.
        return in.readAccessorPollingParameters();
        }

    public final synchronized MR_AccessorPollingParameters getClassPollingParameters(
                                              String className)
            throws IOException, SmRemoteException
        {
        // Guards with the V1.5 minimum.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getClassPollingParameters(false, className);
        }

    /**
     * Like getAccessorPollingParameters, but sends a class name instead of an accessor name.
     */
    private synchronized MR_AccessorPollingParameters getClassPollingParameters(
                                               boolean skipRequest,
                                               String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is one polling-parameters record.
            out.writeInt(GETCLASSPOLLINGPARAMETERS);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getClassPollingParameters");
        // Same record reader as the accessor variant.
        return in.readAccessorPollingParameters();
        }

    public final synchronized MR_AccessorPollingParameters getInstancePollingParameters(
                                              String className,
                                              String instanceName)
            throws IOException, SmRemoteException
        {
        // Guards with the V1.5 minimum.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getInstancePollingParameters(false, className, instanceName);
        }

    /**
     * Both names are validated and sent class first. One polling-parameters record follows a
     * REMOTE_OK code.
     */
    private synchronized MR_AccessorPollingParameters getInstancePollingParameters(
                                               boolean skipRequest,
                                               String className,
                                               String instanceName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();

            // The reply is one polling-parameters record.
            out.writeInt(GETINSTANCEPOLLINGPARAMETERS);
            out.writeString(className);
            out.writeString(instanceName);
            out.flush();
            }

        // read the response
        getResponse("getInstancePollingParameters");
        // Decoded by the shared polling-parameters reader.
        return in.readAccessorPollingParameters();
        }

    /**
     * Guards with the V1.5 minimum. generate is forwarded as given.
     */
    public final synchronized void trapVarbind(String className,
                                  String instanceName,
                                  String propertyName,
                                  MR_AnyVal value,
                                  boolean generate)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        trapVarbind(false, className, instanceName, propertyName, value, generate);
        }

    /**
     * All four object arguments are validated before output. The names, the value and then the
     * generate boolean are written after the opcode.
     */
    private synchronized void trapVarbind(boolean skipRequest,
                                          String className,
                                          String instanceName,
                                          String propertyName,
                                          MR_AnyVal value,
                                          boolean generate)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (propertyName == null) throw new NullPointerException();
            if (value == null) throw new NullPointerException();

            // The generate flag is sent last.
            out.writeInt(TRAPVARBIND);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(propertyName);
            out.writeMRAnyVal(value);
            out.writeBoolean(generate);
            out.flush();
            }

        // read the response
        getResponse("trapVarbind");
        }

    /**
     * Attachment, the V1.5 minimum, then the recorded timeout.
     */
    public final synchronized void correlate() throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        correlate(false);
        }

    /**
     * Sends the bare opcode. The result code is the whole reply.
     */
    private synchronized void correlate(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // It has no arguments and no payload.
            out.writeInt(CORRELATE);
            out.flush();
            }

        // read the response
        getResponse("correlate");
        }

    /**
     * Guards with the V1.5 minimum. eventName is validated in the private overload.
     */
    public final synchronized DX_EventName[] getAggregationEventsV15(
        DX_EventName eventName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getAggregationEventsV15(false, eventName);
        }

    /**
     * eventName is checked before the write. The reply is a count followed by that many event
     * names.
     */
    private synchronized DX_EventName[] getAggregationEventsV15(
            boolean skipRequest,
            DX_EventName eventName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventName == null) throw new NullPointerException();

            // The reply is a count followed by that many event names.
            out.writeInt(GETAGGREGATIONEVENTSV15);
            out.writeEventName(eventName);
            out.flush();
            }

        // read the response
        getResponse("getAggregationEventsV15");
        // Number of event names that follow. For example, 3 fills eventNames[0] to eventNames[2]
        // through readEventName.
        int count = in.readInt();
        DX_EventName[] eventNames = new DX_EventName[count];
        for (int i = 0; i < count; i++)
            {
            eventNames[i] = in.readEventName();
            }
        return eventNames;
        }

    /**
     * Set the remote {@code sm_rdisp} process' monitoring parameters.
     */
    public final synchronized void setMonitoringParameters(DX_MonitoringParameters params)
           throws IOException, SmRemoteException
        {
        // Guards with a V1.5 minimum, a higher bar than the matching getter, which has none.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        setMonitoringParameters(false, params);
        }

    /**
     * params is validated before the opcode write. The reply carries no payload.
     */
    private synchronized void setMonitoringParameters(
                                  boolean skipRequest,
                                  DX_MonitoringParameters params)
           throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (params == null) throw new NullPointerException();

            // It is paired with GETMONITORINGPARAMETERS.
            out.writeInt(SETMONITORINGPARAMETERS);
            out.writeMonitoringParameters(params);
            out.flush();
            }

        // read the response
        getResponse("setMonitoringParameters");
        }

    /**
     * Get the instrumentation access type from the specified
     * {@code ManagedInstance} within the specified {@code ManagedClass},
     * both within the Domain Manager.
     */
    public final synchronized String getInstrumentationType(String className,
                                               String instanceName)
            throws IOException, SmRemoteException
        {
        // Attachment, the V1.5 minimum, then the recorded timeout.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getInstrumentationType(false, className, instanceName);
        }

    /**
     * Both names are checked and sent class first. One string follows a REMOTE_OK code.
     */
    private synchronized String getInstrumentationType(
                                  boolean skipRequest,
                                  String className,
                                  String instanceName)
           throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();

            // The reply is a single string.
            out.writeInt(GETINSTRUMENTATIONTYPE);
            out.writeString(className);
            out.writeString(instanceName);
            out.flush();
            }

        // read the response
        getResponse("getInstrumentationType");
        // Returned as decoded by readString.
        return in.readString();
        }

    /**
     * Get the instrumented state of the specified instance
     * within the Domain Manager.
     */
    public final synchronized boolean isInstrumented(String instanceName)
            throws IOException, SmRemoteException
        {
        // Guards with the V1.5 minimum. Only an instance name is taken, with no class name.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V1.5") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return isInstrumented(false, instanceName);
        }

    /**
     * instanceName is validated before output. A boolean follows a REMOTE_OK code.
     */
    private synchronized boolean isInstrumented(
                                  boolean skipRequest,
                                  String instanceName)
           throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (instanceName == null) throw new NullPointerException();

            // The reply is a single boolean.
            out.writeInt(ISINSTRUMENTED);
            out.writeString(instanceName);
            out.flush();
            }

        // read the response
        getResponse("isInstrumented");
        // Read only after success, so false is a real answer.
        return in.readBoolean();
        }

    /**
     * Guards with a V2.0 minimum. timeout is forwarded without a range check.
     */
    public final synchronized void transactionStart(int timeout)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        // The V2.0 gate. For example, "V1.5" first differs at '1' versus '2', compareTo is
        // negative, and SmRemoteVersionException is thrown before anything is sent.
        if (serverVersion.compareTo("V2.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        transactionStart(false, timeout);
        }

    /**
     * Writes the opcode and the raw timeout int. The reply is only a result code.
     */
    private synchronized void transactionStart(boolean skipRequest,
                                               int timeout)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // The timeout is sent as is.
            out.writeInt(TRANSACTIONSTART);
            out.writeInt(timeout);
            out.flush();
            }

        // read the response
        getResponse("transactionStart");
        }

    /**
     * Abort an open transaction.
     */
    public final synchronized void transactionAbort()
            throws IOException, SmRemoteException
        {
        // Same V2.0 minimum as transactionStart.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V2.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        transactionAbort(false);
        }

    /**
     * Bare opcode out, result code back.
     */
    private synchronized void transactionAbort(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // It has no arguments.
            out.writeInt(TRANSACTIONABORT);
            out.flush();
            }

        // read the response
        getResponse("transactionAbort");
        }

    /**
     * Commit an open transaction.
     */
    public final synchronized void transactionCommit()
            throws IOException, SmRemoteException
        {
        // Same guards and V2.0 minimum as the other transaction requests.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V2.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        transactionCommit(false);
        }

    /**
     * Bare opcode out. The result code alone decides between a normal return and an
     * SmRemoteException.
     */
    private synchronized void transactionCommit(boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // It has no arguments.
            out.writeInt(TRANSACTIONCOMMIT);
            out.flush();
            }

        // read the response
        getResponse("transactionCommit");
        }

    /**
     * Attachment, the V2.1 minimum, then the recorded timeout.
     */
    public final synchronized DX_EventName[] getAggregationEvents(
        DX_EventName eventName,
        boolean aggregationOnly)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        // This request needs at least V2.1. GETAGGREGATIONEVENTSV15 is the older form without the
        // flag.
        if (serverVersion.compareTo("V2.1") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getAggregationEvents(false, eventName, aggregationOnly);
        }

    /**
     * eventName is validated before the write. The boolean follows the name, and the reply is a
     * count-prefixed list of event names.
     */
    private synchronized DX_EventName[] getAggregationEvents(
            boolean skipRequest,
            DX_EventName eventName,
            boolean aggregationOnly)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventName == null) throw new NullPointerException();

            // The aggregationOnly flag follows the event name.
            out.writeInt(GETAGGREGATIONEVENTS);
            out.writeEventName(eventName);
            out.writeBoolean(aggregationOnly);
            out.flush();
            }

        // read the response
        getResponse("getAggregationEvents");
        // Count of event names that follow. Each is read in order by readEventName, and 0 returns
        // an empty array.
        int count = in.readInt();
        DX_EventName[] eventNames = new DX_EventName[count];
        for (int i = 0; i < count; i++)
            {
            eventNames[i] = in.readEventName();
            }
        return eventNames;
        }

    /**
     * Gets the subscription state for a particular {@code eventName}
     * to determine if the event has been subscribed to {@link #subscribe} or
     * {@link #subscribeAll}
     */
    public final synchronized int getSubscriptionState(DX_EventName eventName)
            throws IOException, SmRemoteException
        {
        // Guards with the V3.0 minimum.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V3.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getSubscriptionState(false, eventName);
        }

    /**
     * eventName is checked before output. One int follows a REMOTE_OK code.
     */
    private synchronized int getSubscriptionState(boolean skipRequest,
                                                  DX_EventName eventName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventName == null) throw new NullPointerException();

            // The reply is a single int state.
            out.writeInt(GETSUBSCRIPTIONSTATE);
            out.writeEventName(eventName);
            out.flush();
            }

        // read the response
        getResponse("getSubscriptionState");
        // The state is returned as a raw int. This method does not interpret it.
        return in.readInt();
        }

    /**
     * Attachment, the V3.0 minimum, then the recorded timeout.
     */
    public final synchronized String getClassDescription(String className)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        // For example, "V3.1" first differs from "V3.0" at '1' versus '0', is positive, and
        // passes. "V2.1" differs at '2' versus '3' and is refused.
        if (serverVersion.compareTo("V3.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getClassDescription(false, className);
        }

    /**
     * className is validated before the write. One string comes back.
     */
    private synchronized String getClassDescription(boolean skipRequest,
                                                       String className)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();

            // The reply is a single string.
            out.writeInt(GETCLASSDESCRIPTION);
            out.writeString(className);
            out.flush();
            }

        // read the response
        getResponse("getClassDescription");
        return in.readString();
        }

    /**
     * Guards with the V3.0 minimum.
     */
    public final synchronized String[] getEnumVals(String className,
                                       String propName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V3.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getEnumVals(false, className, propName);
        }

    /**
     * Both names are checked before output. The reply is a count followed by that many strings.
     */
    private synchronized String[] getEnumVals(boolean skipRequest,
                                                String className,
                                                String propName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (propName == null) throw new NullPointerException();

            // The reply is a count followed by that many strings.
            out.writeInt(GETENUMVALS);
            out.writeString(className);
            out.writeString(propName);
            out.flush();
            }

        // read the response
        getResponse("getEnumVals");
        // Number of enumeration values that follow. For example, 0 gives an empty array.
        int count = in.readInt();
        String[] enumVals = new String[count];
        for (int i = 0; i < count; i++)
            {
            enumVals[i] = in.readString();
            }
        return enumVals;
        }

    /**
     * Guards with the V3.0 minimum.
     */
    public final synchronized MR_AnyVal getPropRange(String className,
                                        String propName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V3.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getPropRange(false, className, propName);
        }

    /**
     * Both names are validated and sent class first. The reply is one value record.
     */
    private synchronized MR_AnyVal getPropRange(boolean skipRequest,
                                                String className,
                                                String propName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (propName == null) throw new NullPointerException();

            // The reply is a single value.
            out.writeInt(GETPROPRANGE);
            out.writeString(className);
            out.writeString(propName);
            out.flush();
            }

        // read the response
        getResponse("getPropRange");
        // Decoded by readMRAnyVal after a REMOTE_OK code.
        return in.readMRAnyVal();
        }

    /**
     * Guards with the V3.0 minimum. The request shape matches getProblemClosure's.
     */
    public final synchronized DX_Symptom[] getProblemExplanation(
        DX_EventName eventName,
        boolean onlyOverlap)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V3.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getProblemExplanation(false, eventName, onlyOverlap);
        }

    /**
     * eventName is validated before output. The reply is a symptom count followed by that many
     * records.
     */
    private synchronized DX_Symptom[] getProblemExplanation(
            boolean skipRequest,
            DX_EventName eventName,
            boolean onlyOverlap)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventName == null) throw new NullPointerException();

            // The layout is the same as GETPROBLEMCLOSURE.
            out.writeInt(GETPROBLEMEXPLANATION);
            out.writeEventName(eventName);
            out.writeBoolean(onlyOverlap);
            out.flush();
            }

        // read the response
        getResponse("getProblemExplanation");
        // Count of symptom records. Each is read in order by readSymptom.
        int count = in.readInt();
        DX_Symptom[] symptoms = new DX_Symptom[count];
        for (int i = 0; i < count; i++)
            {
            symptoms[i] = in.readSymptom();
            }
        return symptoms;
        }

    /**
     * Attachment, the V3.1 minimum, then the recorded timeout.
     */
    public final synchronized DX_Symptom[] getEventExplainedBy(
         DX_EventName eventName,
         boolean onlyOverlap)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        // The V3.1 gate. For example, "V3.0" first differs at '0' versus '1', compareTo is
        // negative, and the call is refused before any output.
        if (serverVersion.compareTo("V3.1") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getEventExplainedBy(false, eventName, onlyOverlap);
        }

    /**
     * eventName is checked before the write. The reply is a count-prefixed list of symptom
     * records.
     */
    private synchronized DX_Symptom[] getEventExplainedBy(boolean skipRequest,
                                       DX_EventName eventName,
                                       boolean onlyOverlap)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventName == null) throw new NullPointerException();

            // The layout is the same as GETPROBLEMCLOSURE.
            out.writeInt(GETEVENTEXPLAINEDBY);
            out.writeEventName(eventName);
            out.writeBoolean(onlyOverlap);
            out.flush();
            }

        // read the response
        getResponse("getEventExplainedBy");
        // Number of symptom records. A count of 0 skips the read loop.
        int count = in.readInt();
        DX_Symptom[] symptoms = new DX_Symptom[count];
        for (int i = 0; i < count; i++)
            {
            symptoms[i] = in.readSymptom();
            }
        return symptoms;
        }

    /**
     * Finds instances of {@code className} matching {@code value}
     * on the property {@code propName}.
     * @param className The class of the instances being searched.
     * @param propName The property of the instances being searched.
     * @param value The value to be compared against, sent as an unsigned 32-bit number.
     * @return array of instance references.
     */
    public final synchronized MR_Ref[] findInstances(String className,
                                        String propName,
                                        long value)
            throws IOException, SmRemoteException
        {
        // Guards with the V4.0 minimum. value is a long so that it can carry the full unsigned
        // 32-bit range.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        // This request needs at least V4.0. FINDINSTANCESV15 is the boolean form.
        if (serverVersion.compareTo("V4.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return findInstances(false, className, propName, value);
        }

    /**
     * Both names are validated before the opcode write. The reply is a count followed by that many
     * references.
     */
    private synchronized MR_Ref[] findInstances(
            boolean skipRequest,
            String className,
            String propName,
            long value)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (propName == null) throw new NullPointerException();

            // The value is written as an unsigned 32-bit number.
            out.writeInt(FINDINSTANCES);
            out.writeString(className);
            out.writeString(propName);
            // A long holds unsigned values above 2147483647, such as 3000000000, which would not
            // fit a Java int.
            out.writeUnsignedInt(value);
            out.flush();
            }

        // read the response
        getResponse("findInstances");
        // Number of references that follow. Each is read by readMRRef into the result array.
        int count = in.readInt();
        MR_Ref[] refs = new MR_Ref[count];
        for (int i = 0; i < count; i++)
            {
            refs[i] = in.readMRRef();
            }
        return refs;
        }

    /**
     * Subscribes to the properties selected by {@code propertyChoice}.
     */
    public final synchronized void propertySubscribeAll(MR_PropertyChoice propertyChoice,
                                           int interval)
            throws IOException, SmRemoteException
        {
        // Guards with the V5.0 minimum. interval is forwarded without a check.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        // The V5.0 gate. For example, "V4.0" first differs at '4' versus '5' and is refused, while
        // "V5.1" passes.
        if (serverVersion.compareTo("V5.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        propertySubscribeAll(false, propertyChoice, interval);
        }

    /**
     * propertyChoice is validated before output. interval is written after it as a raw int.
     */
    private synchronized void propertySubscribeAll(boolean skipRequest,
                                                   MR_PropertyChoice propertyChoice,
                                                   int interval)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (propertyChoice == null) throw new NullPointerException();

            // The interval follows the choice record.
            out.writeInt(PROPERTYSUBSCRIBEALL);
            out.writePropertyChoice(propertyChoice);
            out.writeInt(interval);
            out.flush();
            }

        // read the response
        getResponse("propertySubscribeAll");
        }

    /**
     * Unsubscribes from the properties selected by
     * {@code propertyChoice}.
     */
    public final synchronized void propertyUnsubscribeAll(MR_PropertyChoice propertyChoice)
            throws IOException, SmRemoteException
        {
        // Same V5.0 minimum as propertySubscribeAll.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V5.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        propertyUnsubscribeAll(false, propertyChoice);
        }

    /**
     * propertyChoice is checked before the write. The reply is only a result code.
     */
    private synchronized void propertyUnsubscribeAll(boolean skipRequest,
                                                   MR_PropertyChoice propertyChoice)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (propertyChoice == null) throw new NullPointerException();

            // It sends the property choice record.
            out.writeInt(PROPERTYUNSUBSCRIBEALL);
            out.writePropertyChoice(propertyChoice);
            out.flush();
            }

        // read the response
        getResponse("propertyUnsubscribeAll");
        }

    /**
     * Gets the subscription state for a particular {@code propertyName}
     * to determine if the property has been subscribed to with
     * a {@link #propertySubscribe} or {@link #propertySubscribeAll}.
     */
    public final synchronized int getPropertySubscriptionState(String className,
                                                  String instanceName,
                                                  String propertyName)
            throws IOException, SmRemoteException
        {
        // Attachment, the V5.0 minimum, then the recorded timeout.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V5.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getPropertySubscriptionState(false, className, instanceName, propertyName);
        }

    /**
     * The three names are validated before output and sent in class, instance, property order. One
     * int comes back.
     */
    private synchronized int getPropertySubscriptionState(boolean skipRequest,
                                                          String className,
                                                          String instanceName,
                                                          String propertyName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (propertyName == null) throw new NullPointerException();

            // The reply is a single int state.
            out.writeInt(GETPROPERTYSUBSCRIPTIONSTATE);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(propertyName);
            out.flush();
            }

        // read the response
        getResponse("getPropertySubscriptionState");
        // The state is returned as a raw int.
        return in.readInt();
        }

    /**
     * Queries all the properties (or "slots") of a specified instance.
     */
    public final synchronized MR_PropertyNameValue[] getAllProperties(String className, String instanceName, long refreshMask)
            throws IOException, SmRemoteException
        {
        // Guards with the V5.1 minimum. refreshMask is a long so that all 32 unsigned bits can be
        // set.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        // The V5.1 gate. For example, "V5.0" first differs at '0' versus '1', is negative, and is
        // refused.
        if (serverVersion.compareTo("V5.1") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getAllProperties(false, className, instanceName, refreshMask);
        }

    /**
     * Both names are validated before output. The mask is written unsigned after them.
     */
    private synchronized MR_PropertyNameValue[] getAllProperties(
            boolean skipRequest, String className, String instanceName, long refreshMask)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();

            // The refresh mask is written as an unsigned 32-bit number.
            out.writeInt(GETALLPROPERTIES);
            out.writeString(className);
            out.writeString(instanceName);
            // A long mask lets every bit of an unsigned 32-bit value be set, including the top
            // bit, which as a Java int would make the value negative.
            out.writeUnsignedInt(refreshMask);
            out.flush();
            }

        // read the response
        getResponse("getAllProperties");
        // Number of name/value records that follow. For example, 2 means two readPropertyNameValue
        // calls, and 0 returns an empty array.
        int numberOfSlots = in.readInt();
        MR_PropertyNameValue[] slotNameValues = new MR_PropertyNameValue[numberOfSlots];
        for (int i = 0; i < numberOfSlots; i++)
            {
            slotNameValues[i] = in.readPropertyNameValue();
            }
        return slotNameValues;
        }

    /**
     * Queries all the properties (or "slots") of a specified instance,
     * using the given {@code flags}.
     */
    public final synchronized MR_PropertyNameValue[] getfAllProperties(String className, String instanceName, long refreshMask, int flags)
            throws IOException, SmRemoteException
        {
        // Same guards and V5.1 minimum as getAllProperties, with flags forwarded.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V5.1") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getfAllProperties(false, className, instanceName, refreshMask, flags);
        }

    /**
     * getAllProperties' request with the flags int after the mask. The reply shape is the same.
     */
    private synchronized MR_PropertyNameValue[] getfAllProperties(
            boolean skipRequest, String className, String instanceName, long refreshMask, int flags)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();

            // The flags follow the refresh mask.
            out.writeInt(GETFALLPROPERTIES);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeUnsignedInt(refreshMask);
            out.writeInt(flags);
            out.flush();
            }

        // read the response
        getResponse("getfAllProperties");
        // Count of name/value records, decoded one by one exactly as in getAllProperties.
        int numberOfSlots = in.readInt();
        MR_PropertyNameValue[] slotNameValues = new MR_PropertyNameValue[numberOfSlots];
        for (int i = 0; i < numberOfSlots; i++)
            {
            slotNameValues[i] = in.readPropertyNameValue();
            }
        return slotNameValues;
        }

    /**
     * Queries and retrieves information about the class hierarchy
     * within the information-model repository.
     */
    public final synchronized MR_ClassHierarchy[] getClassHierarchy()
            throws IOException, SmRemoteException
        {
        // Attachment, the V5.1 minimum, then the recorded timeout.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V5.1") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getClassHierarchy(false);
        }

    /**
     * Sends the bare opcode. The reply is a count followed by that many hierarchy records.
     */
    private synchronized MR_ClassHierarchy[] getClassHierarchy(
            boolean skipRequest)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            // The reply is a count followed by that many hierarchy records.
            out.writeInt(GETCLASSHIERARCHY);
            out.flush();
            }

        // read the response
        getResponse("getClassHierarchy");
        // Number of hierarchy records. For example, 3 means three readClassHierarchy calls fill
        // the array in order.
        int numberOfClasses = in.readInt();
        MR_ClassHierarchy[] classHierarchy = new
            MR_ClassHierarchy[numberOfClasses];
        for (int i = 0; i < numberOfClasses; i++)
            {
            classHierarchy[i] = in.readClassHierarchy();
            }
        return classHierarchy;
        }

    /**
     * Guards with the V5.1 minimum. The names and every element of propertyNames are validated in
     * the private overload.
     */
    public final synchronized MR_AnyVal[] getProperties(String className,
                                           String instanceName,
                                           String[] propertyNames)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V5.1") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getProperties(false, className, instanceName, propertyNames);
        }

    /**
     * Every argument is checked before any output. A null propertyNames array throws
     * NullPointerException at its length, before anything is written.
     */
    private synchronized MR_AnyVal[] getProperties(
            boolean skipRequest,
            String className,
            String instanceName,
            String[] propertyNames)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            // This validation pass runs before writing begins, so a null anywhere in the list
            // leaves the stream untouched.
            for (int i = 0; i < propertyNames.length; i++)
                {
                if (propertyNames[i] == null) throw new NullPointerException();
                }

            // The request is the class, the instance, the name count, and then each
            // name.
            out.writeInt(GETPROPERTIES);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeInt(propertyNames.length);
            for (int i = 0; i < propertyNames.length; i++)
                {
                out.writeString(propertyNames[i]);
                }
            out.flush();
            }

        // read the response
        getResponse("getProperties");
        // The value count is read from the reply and is not compared with the number of names
        // sent. The array is sized by what the stream says.
        int count = in.readInt();
        MR_AnyVal[] properties = new MR_AnyVal[count];
        for (int i = 0; i < count; i++)
            {
            properties[i] = in.readMRAnyVal();
            }
        return properties;
        }

    /**
     * Same guards and V5.1 minimum as getProperties, with flags forwarded.
     */
    public final synchronized MR_AnyVal[] getfProperties(String className,
                                            String instanceName,
                                            String[] propertyNames,
                                            int flags)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V5.1") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getfProperties(false, className, instanceName, propertyNames, flags);
        }

    /**
     * Same checks as getProperties. The wire layout adds the flags int after the whole name list.
     */
    private synchronized MR_AnyVal[] getfProperties(
            boolean skipRequest,
            String className,
            String instanceName,
            String[] propertyNames,
            int flags)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            for (int i = 0; i < propertyNames.length; i++)
                {
                if (propertyNames[i] == null) throw new NullPointerException();
                }

            // The flags come after the whole name list.
            out.writeInt(GETFPROPERTIES);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeInt(propertyNames.length);
            for (int i = 0; i < propertyNames.length; i++)
                {
                out.writeString(propertyNames[i]);
                }
            // Written after the list so that the count and the names stay together. For example,
            // two names send 2, the two strings, and then the flags.
            out.writeInt(flags);
            out.flush();
            }

        // read the response
        getResponse("getfProperties");
        // The number of values returned comes from the reply stream. Each is read by readMRAnyVal.
        int count = in.readInt();
        MR_AnyVal[] properties = new MR_AnyVal[count];
        for (int i = 0; i < count; i++)
            {
            properties[i] = in.readMRAnyVal();
            }
        return properties;
        }

    /**
     * Attachment, the V5.1 minimum, then the recorded timeout.
     */
    public final synchronized DX_SymptomData[] getProblemSymptomState(
        DX_EventName eventName)
            throws IOException, SmRemoteException
        {
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");
        
        if (serverVersion.compareTo("V5.1") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );
        
        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return getProblemSymptomState(false, eventName);
        }

    /**
     * eventName is validated before output. The reply is a count of symptom-data records followed
     * by the records.
     */
    private synchronized DX_SymptomData[] getProblemSymptomState(
            boolean skipRequest, DX_EventName eventName)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (eventName == null) throw new NullPointerException();

            // The reply is a count followed by that many symptom-data records.
            out.writeInt(GETPROBLEMSYMPTOMSTATE);
            out.writeEventName(eventName);
            out.flush();
            }

        // read the response
        getResponse("getProblemSymptomState");
        // Count of records. Each is decoded by readSymptomData, and 0 gives an empty array.
        int count = in.readInt();
        DX_SymptomData[] symptomData = new DX_SymptomData[count];
        for (int i = 0; i < count; i++)
            {
            symptomData[i] = in.readSymptomData();
            }
        return symptomData;
        }

    /**
     * Determines if a value is contained by the {@code Set} property of
     * the {@code instanceName}.
     *
     * @param className The class of the {@code instanceName} object.
     * @param instanceName The object that should be queried to determine if {@code value} is
     *                     contained within the {@code propName} property of the object.
     * @param propName The {@code Set} property.
     * @param value The value property to be tested.
     */
    public final synchronized boolean contains(String className,
                                  String instanceName,
                                  String propName,
                                  MR_AnyVal value)
            throws IOException, SmRemoteException
        {
        // Guards with the V6.0 minimum, the highest minimum checked in this class.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");

        // The V6.0 gate. For example, "V5.1" first differs at '5' versus '6', is negative, and is
        // refused. "V6.0" gives 0 and passes.
        if (serverVersion.compareTo("V6.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );

        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return contains(false, className, instanceName, propName, value);
        }

    /**
     * All four arguments are validated before output. The value follows the three names.
     */
    private synchronized boolean contains(boolean skipRequest,
                                          String className,
                                          String instanceName,
                                          String propName,
                                          MR_AnyVal value)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (propName == null) throw new NullPointerException();
            if (value == null) throw new NullPointerException();

            // The reply is a single boolean.
            out.writeInt(CONTAINS);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(propName);
            out.writeMRAnyVal(value);
            out.flush();
            }

        // read the response
        getResponse("contains");
        // Read only after a REMOTE_OK code, so false is a real answer.
        return in.readBoolean();
        }

    /**
     * Determines if a value is contained by the {@code Set} property of
     * the {@code instanceName}.
     * This is similar to the {@code contains} method
     * except it takes an extra argument, {@code matchFlags}, that further
     * refines the type of matching that should be performed.
     *
     * @param className The class of the {@code instanceName} object.
     * @param instanceName The object that should be queried to determine if {@code value} is
     *                     contained within the {@code propName} property of the object.
     * @param propName The {@code Set} property.
     * @param value The value property to be tested.
     * @param matchFlags The flags to use while matching the {@code value} against
     *                   the {@code Set}-typed property contents.
     */
    public final synchronized boolean containsf(String className,
                                   String instanceName,
                                   String propName,
                                   MR_AnyVal value,
                                   int matchFlags)
            throws IOException, SmRemoteException
        {
        // Same guards and V6.0 minimum as contains, with matchFlags forwarded unchecked.
        if (!this.attached())
            throw new SmRemoteException("Not currently attached");

        if (serverVersion.compareTo("V6.0") < 0)
            throw new SmRemoteVersionException(
                "Request not supported by Domain Manager (server version " +
                    serverVersion +
                ")"
                );

        InterruptedIOException ioE = this.serverTimeout;
        if (ioE != null)
            throw ioE;
        return containsf(false, className, instanceName, propName, value, matchFlags);
        }

    /**
     * The same checks as contains, with matchFlags appended after the value on the wire.
     */
    private synchronized boolean containsf(boolean skipRequest,
                                           String className,
                                           String instanceName,
                                           String propName,
                                           MR_AnyVal value,
                                           int matchFlags)
            throws IOException, SmRemoteException
        {
        if (!skipRequest)
            {
            if (className == null) throw new NullPointerException();
            if (instanceName == null) throw new NullPointerException();
            if (propName == null) throw new NullPointerException();
            if (value == null) throw new NullPointerException();

            // The match flags follow the value.
            out.writeInt(CONTAINSF);
            out.writeString(className);
            out.writeString(instanceName);
            out.writeString(propName);
            out.writeMRAnyVal(value);
            out.writeInt(matchFlags);
            out.flush();
            }

        // read the response
        getResponse("containsf");
        // Boolean payload read after getResponse returns normally.
        return in.readBoolean();
        }

    /**
     * Returns the version of {@code sm_rdisp} to which the client
     * is currently attached.
     */
    public final String getServerVersion()
        {
        // Not synchronized. It returns whatever serverVersion currently holds, which is null until
        // the field is assigned, since it starts null.
        return this.serverVersion;
        }

    /**
     * Returns the version of the Java client-side model.
     */
    public static final String getClientVersion()
        {
        // Static, so it is available without a handler or a connection. The literal equals "V6.0",
        // the highest minimum checked in this class, on contains and containsf.
        return "V6.0";
        }

    ////////////////////////////////////////////////////////////

    /**
     * The server's version string, checked by version-dependent requests.
     */
    protected String serverVersion = null;
    }
