/*
 * Models one audio endpoint that may have an input direction, an output direction or both. Each
 * direction carries a DevParams record with an optional Android AudioDeviceInfo, a check state and
 * the sample rate and buffer size found by a check. A direction the device lacks gets the shared
 * sBadParams instance, so the same getters work for every descriptor. Descriptors can be linked to
 * a complementary descriptor for the opposite direction, and invalidation and state resets are
 * propagated across that link. A new descriptor for the same endpoint is merged into an existing
 * one with updateFrom, and equals decides whether two descriptors describe the same endpoint.
 */
package com.vc.hwlib.audio;

import android.media.AudioDeviceInfo;
import android.os.Build;

import com.vc.data.AudioDeviceConstants;
import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDevice;
import com.vc.hwlib.bluetooth.BluetoothDeviceInfo;
import com.vc.utils.txt.FormatHelper;

import java.util.zip.CRC32;

public final class AudioDeviceDescriptor
{
    static final String TAG = "AudioDeviceDescriptor";

    /**
     * Default description; because it is not empty, DeviceUUID hashes this text unless description
     * is later set to null or an empty string.
     */
    private static final String EmptyDescr = "<no descr>";
    
    final AudioInDeviceType m_typeIn;
    final AudioOutDevice m_typeOut;
    public String description = EmptyDescr;

    /**
     * Placeholder params for a missing direction; it starts INVALID and refuses to be configured
     * or re-invalidated, so callers must test isInput or isOutput before changing a direction's
     * params.
     */
    public static class DevParamsBad extends DevParams
    {
        public DevParamsBad()
        {
            super(null);
            // Calls the base invalidate directly because this class's own override throws; this
            // leaves the state INVALID for good.
            super.invalidate(true);
        }

        @Override
        public void setParameters(int rate, int bufSizeInSamples)
        {
            throw new IllegalStateException("setParameters");
        }

        @Override
        public void invalidate(boolean markAsInvalid)
        {
            throw new IllegalStateException("invalidate");
        }
    }

    /**
     * Its private constructor means only classes nested in AudioDeviceDescriptor can subclass it,
     * so every holder is created here.
     */
    public static class SysParamHolder
    {
        // don't hold links to DevParams object, do not instantiate this holder by yourself - use only by DevParams!
        private SysParamHolder(){}
    }

    public static class SysParamHolderApi23 extends SysParamHolder
    {
        AudioDeviceInfo sysDevInfo;
        public SysParamHolderApi23(AudioDeviceInfo info)
        {
            sysDevInfo = info;
        }
    }

    public static class DevParams
    {
        public enum State
        {
            INVALID,            // do not check, the device itself is invalid
            SETUP_FAILED,       // temporary failed, now invalid but may become unknown
            UNCHECKED,          // valid but still not checked
            CHECKED             // self check passed
        }

        protected State m_parametersValid = State.UNCHECKED;
        public int bufferSizeInSamples = -1; 
        public int sampleRate = -1;      
        public boolean echoCancelRequired = false;
        private SysParamHolder m_sysParams = null;
    
        /**
         * Two holders match when both are absent, or when both wrap devices with the same type,
         * id, sink flag and source flag; one present and one absent is a mismatch. The cast
         * assumes every holder is a SysParamHolderApi23.
         */
        private final boolean sameSysParams(DevParams params)
        {
            if ((m_sysParams == null) != (params.m_sysParams == null))
                return false;

            if (m_sysParams != null)
            {
                SysParamHolderApi23 thisParams = ((SysParamHolderApi23) m_sysParams),
                        otherParams = ((SysParamHolderApi23) params.m_sysParams);

                if (thisParams.sysDevInfo.getType() != otherParams.sysDevInfo.getType() ||
                        thisParams.sysDevInfo.getId() != otherParams.sysDevInfo.getId() ||
                        thisParams.sysDevInfo.isSink() != otherParams.sysDevInfo.isSink() ||
                        thisParams.sysDevInfo.isSource() != otherParams.sysDevInfo.isSource())
                    return false;
            }
            return true;
        }

        public DevParams()
        {
            m_sysParams = null;
        }

        public DevParams(SysParamHolder sysParams)
        {
            m_sysParams = sysParams;
        }

        public final AudioDeviceInfo getSysParams()
        {
            if (m_sysParams != null)
                return((SysParamHolderApi23) m_sysParams).sysDevInfo;
            else return(null);
        }

        public final boolean hasSysParams()
        {
            return m_sysParams != null;
        }

        /**
         * Returns -1 when no system device is attached.
         */
        public final int getSystemId()
        {
            if (m_sysParams != null)
                return ((SysParamHolderApi23) m_sysParams).sysDevInfo.getId();
            else return(-1);
        }

        public final boolean hasRoutingCapability()
        {
            // Needs API level N or later and an attached AudioDeviceInfo.
            return(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && hasSysParams());
        }

        /**
         * Stores the values a check found and marks the direction CHECKED.
         */
        public void setParameters(int rate, int bufSizeInSamples)
        {
            sampleRate = rate;
            bufferSizeInSamples = bufSizeInSamples; 
            m_parametersValid = State.CHECKED;
        }

        /**
         * true makes the direction INVALID, false returns it to UNCHECKED so it will be checked
         * again.
         */
        public void invalidate(boolean markAsInvalid)
        {
            m_parametersValid = markAsInvalid? State.INVALID : State.UNCHECKED;
        }

        public final boolean isInvalid()
        {
            return m_parametersValid == State.INVALID;
        }

        public final boolean isChecked()
        {
            return m_parametersValid == State.CHECKED;
        }
        
        /**
         * SETUP_FAILED is cleared back to UNCHECKED by resetFailedState on the descriptor.
         */
        public final void markFailed()
        {
            m_parametersValid = State.SETUP_FAILED;
        }

        public final boolean isSetupFailed()
        {
            return m_parametersValid == State.SETUP_FAILED;
        }

        @Override
        public String toString ()
        {
            StringBuilder sb = new StringBuilder();
            sb.append("sys_id=");
            AudioDeviceInfo s = getSysParams();
            if (s != null)
                sb.append(s.getId()).append(' ');
            else
                sb.append("<not set> ");
                
            sb.append("state ").append(m_parametersValid);
            if (isChecked())
                sb.append(" sample rate ").append(sampleRate)
                    .append(" bufferSize ").append(bufferSizeInSamples);
            
            return(sb.toString());
        }
        
        /**
         * Only the system device info is adopted, and only when it differs and the other side has
         * one; sample rate, buffer size and check state stay as they were. The new holder points
         * at the same AudioDeviceInfo object as the source.
         */
        public final boolean updateFrom(DevParams params)
        {
            boolean changed = false;
            
            if (!sameSysParams(params))
            {
                // just overwrite new params...
                if (params.m_sysParams != null)
                {
                    m_sysParams = new SysParamHolderApi23(((SysParamHolderApi23) params.m_sysParams).sysDevInfo);
                    changed = true;
                }
            }
            
          return(changed);
        }
    } // class DevParams

    /**
     * One shared instance serves every descriptor's absent direction, so its state must never
     * change.
     */
    private static final DevParams sBadParams = new DevParamsBad();

    /**
     * May point to this descriptor itself when one descriptor covers both directions.
     */
    private AudioDeviceDescriptor m_complementaryDevice = null;
    private BluetoothDeviceInfo m_bluetoothInfo = null;
    private int m_id = -1;
    /**
     * Starts false for Bluetooth types and true for the others; setReady changes it afterwards.
     */
    private boolean m_ready;

    // [0] - input, [1] - output
    private final DevParams[] m_params = new DevParams[] {null, null};
    
    public final BluetoothDeviceInfo getBluetoothInfo()
    {
        return(m_bluetoothInfo);
    }

    public final AudioInDeviceType getTypeIn(){ return m_typeIn; }
    public final AudioOutDevice getTypeOut(){ return m_typeOut; }
        
    public final int getId ()
    {
        return(m_id);
    }
    
    public final boolean isReady()
    {
        return(m_ready);
    }
    
    public final void setReady (boolean status)
    {
        m_ready = status;
    }

    /**
     * Builds a stable identifier from the owning descriptor's types and a CRC32 of its
     * description, taken when the object is created. Later changes to description do not affect an
     * existing instance.
     */
    public class DeviceUUID
    {
        private final byte m_header = 0x61;
        private final long m_nameCrc32;

        public DeviceUUID()
        {
            CRC32 c = new CRC32();
            // Falls back to the input and output type names joined together when there is no
            // description, so nameless devices still get a hash.
            c.update(FormatHelper.toUTF8(
                (description == null || description.isEmpty())?
                    new StringBuilder().append(m_typeIn.toString()).append(m_typeOut.toString()).toString()
                    : description));
            m_nameCrc32 = c.getValue();
        }

        @Override
        public String toString()
        {
            // A missing direction is written as "ff"; for example an output-only device whose
            // output code is 3 yields "ff03" in the middle group.
            StringBuilder sb = new StringBuilder();

            // hh-iioo-dddd-dddd-dddd-dddd
            sb.append(String.format("%02x-", m_header));
            sb.append(isInput()? String.format("%02x", m_typeIn.toInt()) : "ff");
            sb.append(isOutput()? String.format("%02x", m_typeOut.toInt()) : "ff");
            // CRC32 values fit in 32 bits, so with sixteen hex digits the first two four-digit
            // groups are always "0000".
            String crc = String.format("%016x", m_nameCrc32);
            for (int i = 0; i < 4; ++i)
                sb.append('-').append(crc.subSequence(i*4, (i+1)*4));
            return(sb.toString());
        }

        public AudioDeviceDescriptor device()
        {
            return(AudioDeviceDescriptor.this);
        }
    }

    public final DeviceUUID getUUID()
    {
        return(new AudioDeviceDescriptor.DeviceUUID());
    }

    /**
     * Merges a newer descriptor of the same endpoint into this one and reports whether Bluetooth
     * info or system device info changed. A null Bluetooth info on the other side never clears
     * ours.
     */
    public final boolean updateFrom(AudioDeviceDescriptor device)
    {
        boolean changed = false;
        
        if (device.m_bluetoothInfo != null &&
            (m_bluetoothInfo == null || !m_bluetoothInfo.equals(device.m_bluetoothInfo)))
        { 
            m_bluetoothInfo = device.m_bluetoothInfo;
            changed = true;
        }
        
        if (isInput() && device.getInParams().hasSysParams() && getInParams().updateFrom(device.getInParams()))
            changed = true;
        
        if (isOutput() && device.getOutParams().hasSysParams() && getOutParams().updateFrom(device.getOutParams()))
            changed = true;

        // Runs even when nothing changed, so any failed setup on this device or its complementary
        // gets another chance; this reset is not reflected in the returned flag.
        resetFailedState();

        return(changed);
    }
    
    public final boolean hasComplementary()
    {
        return(m_complementaryDevice != null);
    }
    
    public final void setComplementary(AudioDeviceDescriptor complementaryDevice)
    {
        m_complementaryDevice = complementaryDevice;
    }
    
    public final AudioDeviceDescriptor getComplementary()
    {
        return(m_complementaryDevice);
    }
    
    public void setId (int id)
    {
        m_id = id;
    }
    public final void setBluetoothInfo(BluetoothDeviceInfo btd) { m_bluetoothInfo = btd; }
    
    /**
     * The isInput and isOutput tests keep the throwing invalidate of the shared placeholder from
     * being reached.
     */
    private final void invalidate_internal()
    {
        if (isInput())
            getInParams().invalidate(true);
        if (isOutput())
            getOutParams().invalidate(true);
    }
    
    public final void invalidate()
    {
        invalidate_internal();
        // The self test avoids invalidating a combined device twice.
        if (m_complementaryDevice != null && m_complementaryDevice != this)
            m_complementaryDevice.invalidate_internal();
    }

    public final boolean isInput() { return(m_typeIn != AudioInDeviceType.NONEXISTENT); }
    public final boolean isOutput() { return(m_typeOut != AudioOutDevice.NONEXISTENT); }
    
    /**
     * Compares only the directions both descriptors have; a direction present on just one side is
     * not examined here.
     */
    private final boolean sameSysParams(AudioDeviceDescriptor other)
    {
        if (isInput() && other.isInput())
            {
            if (getInParams().hasSysParams() != other.getInParams().hasSysParams())
                return(false);
            if (getInParams().hasSysParams() && !getInParams().sameSysParams(other.getInParams()))
                return(false);
            }
        
        if (isOutput() && other.isOutput())
            {
            if (getOutParams().hasSysParams() != other.getOutParams().hasSysParams())
                return(false);
            if (getOutParams().hasSysParams() && !getOutParams().sameSysParams(other.getOutParams()))
                    return(false);
            }
        
        return(true);       
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (o == null || !o.getClass().equals(AudioDeviceDescriptor.class))
            return(false);

        AudioDeviceDescriptor other = (AudioDeviceDescriptor) o;

        if (this == other)
            return(true);
        if (m_typeIn != other.m_typeIn || m_typeOut != other.m_typeOut)
            return(false);
        if (!sameSysParams(other))
            return(false);

        final boolean thisNoBluetooth = (m_bluetoothInfo == null);
        if (thisNoBluetooth != (other.m_bluetoothInfo == null))
            return(false);
        if (!thisNoBluetooth && !m_bluetoothInfo.equals(other.m_bluetoothInfo))
            return(false);

        final boolean thisNoDescription = (description == null);
        if (thisNoDescription != (other.description == null))
            return(false);
        if (!thisNoDescription && !description.equals(other.description))
            return(false);

        return(true);
    }
    
    /**
     * Matches by id rather than by reference, so it depends on ids set through setId; both ids
     * left at -1 would also match.
     */
    public final boolean isComplementary(AudioDeviceDescriptor device)
    {
        return(m_complementaryDevice != null && device != null && m_complementaryDevice.getId() == device.getId());
    }
    
    /**
     * Turns SETUP_FAILED back into UNCHECKED for this device's directions and the opposite
     * direction of its complementary. The placeholder is never touched, because it stays INVALID
     * and so never reports a failed setup.
     */
    public final void resetFailedState()
    {
        // self failed call -> complementary must be canceled
        if (isOutput())
        {
            if (getOutParams().isSetupFailed())
                getOutParams().invalidate(false);
            if (hasComplementary() && m_complementaryDevice.getInParams().isSetupFailed())
                m_complementaryDevice.getInParams().invalidate(false);
        }

        if (isInput())
        {
            if (getInParams().isSetupFailed())
                getInParams().invalidate(false);
            if (hasComplementary() && m_complementaryDevice.getOutParams().isSetupFailed())
                m_complementaryDevice.getOutParams().invalidate(false);
        }
    }
    
    /**
     * Drops CHECKED results to UNCHECKED in the same pairs, so the stored rates and buffer sizes
     * are checked again.
     */
    public final void resetCheckedState()
    {
        if (isOutput())
        {
            if (getOutParams().isChecked())
                getOutParams().invalidate(false);
            if (hasComplementary() && m_complementaryDevice.getInParams().isChecked())
                m_complementaryDevice.getInParams().invalidate(false);
        }
        if (isInput())
        {
            if (getInParams().isChecked())
                getInParams().invalidate(false);
            if (hasComplementary() && m_complementaryDevice.getOutParams().isChecked())
                m_complementaryDevice.getOutParams().invalidate(false);
        }
    }

    /**
     * The output params are always a real DevParams here, even for NONEXISTENT; the input side
     * exists only when the output type maps to an input device.
     */
    public AudioDeviceDescriptor(AudioOutDevice type)
    {
        m_typeIn = type.getInputDevice();
        m_params[0] = (m_typeIn == AudioInDeviceType.NONEXISTENT)? sBadParams : new DevParams(null);
        
        m_typeOut = type;
        m_params[1] = new DevParams(null);
        
        setReady(!AudioDeviceConstants.isBlueTooth(type.toInt()));
    }

    /**
     * Mirrors the output constructor: the paired output direction exists only when the input type
     * maps to one.
     */
    public AudioDeviceDescriptor(AudioInDeviceType type)
    {
        m_typeIn = type;
        m_params[0] = new DevParams(null);
        
        m_typeOut = type.getOutputDevice();
        m_params[1] = (m_typeOut == AudioOutDevice.NONEXISTENT)? sBadParams : new DevParams(null);
        
        setReady(!AudioDeviceConstants.isBlueTooth(type.toInt()));
    }

    public AudioDeviceDescriptor(AudioInDeviceType typeIn, AudioOutDevice typeOut)
    {
        m_typeIn = typeIn;
        boolean hasInputParams = typeIn != AudioInDeviceType.NONEXISTENT;
        m_params[0] = hasInputParams? new DevParams(null) : sBadParams;
        m_typeOut = typeOut;
        boolean hasOutputParams = typeOut != AudioOutDevice.NONEXISTENT;
        m_params[1] = hasOutputParams? new DevParams(null) : sBadParams;

        // The ready flag follows the output type when there is one, otherwise the input type.
        setReady(!AudioDeviceConstants.isBlueTooth(hasOutputParams? typeOut.toInt() : typeIn.toInt()));

        // A descriptor covering both directions is its own complementary, so resets reach both of
        // its directions.
        if (hasInputParams && hasOutputParams)
            m_complementaryDevice = this;
    }
    
    /**
     * Creates a descriptor from an Android device, which may be a source, a sink or both. Each
     * present direction gets its own holder around the same AudioDeviceInfo.
     */
    public AudioDeviceDescriptor(AudioDeviceInfo wi)
    {
        boolean isInput = wi.isSource(), isOutput = wi.isSink();
        m_typeIn = isInput? AudioInDeviceType.find(wi.getType()) : AudioInDeviceType.NONEXISTENT;
        m_typeOut = isOutput? AudioOutDevice.find(wi.getType()) : AudioOutDevice.NONEXISTENT;

        m_params[0] = (m_typeIn == AudioInDeviceType.NONEXISTENT)? sBadParams : new DevParams(new SysParamHolderApi23(wi));
        m_params[1] = (m_typeOut == AudioOutDevice.NONEXISTENT)? sBadParams : new DevParams(new SysParamHolderApi23(wi));
        setReady(!AudioDeviceConstants.isBlueTooth(isOutput? m_typeOut.toInt() : m_typeIn.toInt()));
        // getProductName returns a CharSequence; wrapping it in a StringBuilder turns it into a
        // String.
        description = new StringBuilder(wi.getProductName()).toString();
    }
    
    public final DevParams getInParams()
    {
        return(m_params[0]);
    }
    
    public final DevParams getOutParams()
    {
        return(m_params[1]);
    }

    /**
     * true selects output (index 1), false selects input (index 0).
     */
    public final DevParams getParams(boolean isOutput)
    {
        return(m_params[isOutput? 1 : 0]);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Id=").append(m_id)
            .append(" descr ").append(description);
        if (isInput())
            sb.append(" in:").append(m_typeIn.toString()).append(" params ").append(getInParams().toString());
        if (isOutput())
            sb.append(" out:").append(m_typeOut.toString()).append(" params ").append(getOutParams().toString());

        return(sb.toString());
    }

    /**
     * Lets shared code read the input or the output type code of a descriptor without branching on
     * direction.
     */
    public static interface Wrapper
    {
        int getType(AudioDeviceDescriptor desc);
    }

    public static class InWrapper implements Wrapper
    {
        @Override
        public int getType(AudioDeviceDescriptor desc)
        {
            return desc.getTypeIn().toInt();
        }
    }

    public static class OutWrapper implements Wrapper
    {
        @Override
        public int getType(AudioDeviceDescriptor desc)
        {
            return desc.getTypeOut().toInt();
        }
    }
};
