/*
 * Keeps a model's named state variables in step with an appliance on an EHS bus, covering
 * identification, state, remote-enable flag, start/remaining/finish times, temperatures and the
 * last normal event. getModelInitValues seeds typed defaults when no device is attached; otherwise
 * reinitProperties copies identification already held in the device's properties. Afterwards,
 * handleMessage dispatches each incoming message by its topic to a per-topic handler. Each handler
 * length-checks the payload, decodes it and publishes the result with updateSV. Several handlers
 * do nothing here and are there to be overridden.
 */
package org.welnetra.services.ehs.ceced;

import java.util.Hashtable;

import org.welnetra.services.device.abstractdriver.AbstractDeviceDriver;
import org.welnetra.services.device.abstractdriver.AbstractDeviceModel;
import org.welnetra.services.ehs.BasicIdentification;
import org.welnetra.services.ehs.EHSDevice;
import org.welnetra.services.ehs.EHSMessage;
import org.welnetra.services.ehs.ExtendedIdentification;
import org.welnetra.services.ehs.driver.EHSDeviceDriver;
import org.welnetra.services.ehs.driver.EHSDeviceModel;

public class CecedDeviceModel extends EHSDeviceModel
	implements CecedConstants {
        /**
         * Keys shared by the init table and every updateSV call in this class. The value type each
         * key first receives here (Short, Integer, Byte or String) is the type the decoding
         * handlers below also publish for it.
         */
        public static final String SVAR_COMPANY_ID = "companyId";
        public static final String SVAR_BRAND_ID = "brandId";
        public static final String SVAR_DEVICE_STATE = "deviceState";
        public static final String SVAR_REMOTE_ENABLED = "remoteEnabled";
        public static final String SVAR_START_TIME = "startTime";
        public static final String SVAR_REMAINING_TIME = "remainingTime";
        public static final String SVAR_FINISH_TIME = "finishTime";
        public static final String SVAR_NORMAL_EVENT = "normalEvent";
        public static final String SVAR_TARGET_TEMP = "targetTemp";
        public static final String SVAR_CURRENT_TEMP = "currentTemp";
        public static final String SVAR_DISPLAYED_TEMP = "displayedTemp";
        public static final String SVAR_PRODUCT_COMPANY_NAME = "productCompanyName";
        public static final String SVAR_PRODUCT_BRAND_NAME = "productBrandName";
        public static final String SVAR_PRODUCT_MODEL = "productModel";
        public static final String SVAR_PRODUCT_PART_NUMBER = "productPartNumber";
        public static final String SVAR_PRODUCT_REVISION = "productRevision";
        public static final String SVAR_PRODUCT_SOFTWARE_REVISION = "productSoftwareRevision";
        public static final String SVAR_PRODUCT_TYPE_NAME = "productTypeName";
	public CecedDeviceModel(EHSDeviceDriver driver, EHSDevice ehsDevice, String modelClass, String modelID) {
		super(driver, ehsDevice, modelClass, modelID);
	}
        /**
         * Builds on the superclass table. With no device attached it adds a typed placeholder per
         * key. With a device it adds nothing itself and lets reinitProperties publish real values
         * through updateSV instead.
         */
        protected Hashtable getModelInitValues(Hashtable modelInitValues) {
            modelInitValues = super.getModelInitValues(modelInitValues);
            if (ehsDevice==null) {
                //Hack to force correct data types in the sv
                modelInitValues.put(SVAR_COMPANY_ID, SHORT_ZERO);
                modelInitValues.put(SVAR_BRAND_ID, SHORT_ZERO);
                // The placeholders fix the types: deviceState starts as Integer 1, normalEvent as
                // Byte 1 and all three temperatures as Integer -30.
                modelInitValues.put(SVAR_DEVICE_STATE, INTEGER_ONE);
                modelInitValues.put(SVAR_REMOTE_ENABLED, BYTE_ZERO);
                modelInitValues.put(SVAR_START_TIME, SHORT_ZERO);
                modelInitValues.put(SVAR_REMAINING_TIME, SHORT_ZERO);
                modelInitValues.put(SVAR_FINISH_TIME, SHORT_ZERO);
                modelInitValues.put(SVAR_NORMAL_EVENT, new Byte((byte) 1));
                modelInitValues.put(SVAR_TARGET_TEMP, new Integer(-30));
                modelInitValues.put(SVAR_CURRENT_TEMP, new Integer(-30));
                modelInitValues.put(SVAR_DISPLAYED_TEMP, new Integer(-30));
                modelInitValues.put(SVAR_PRODUCT_COMPANY_NAME, "");
                modelInitValues.put(SVAR_PRODUCT_BRAND_NAME, "");
                modelInitValues.put(SVAR_PRODUCT_MODEL, "");
                modelInitValues.put(SVAR_PRODUCT_PART_NUMBER, "");
                modelInitValues.put(SVAR_PRODUCT_REVISION, "");
                modelInitValues.put(SVAR_PRODUCT_SOFTWARE_REVISION, "");
                modelInitValues.put(SVAR_PRODUCT_TYPE_NAME, "");
            }
            else {
                // Only reached when ehsDevice is non-null, which reinitProperties needs because it
                // dereferences ehsDevice without a check.
                reinitProperties(modelInitValues);
            }
            return modelInitValues;
        }
        /**
         * Publishes identification already held in the device's properties. A missing block falls
         * back to zero ids or empty strings, so every key is always updated.
         */
        protected void reinitProperties(Hashtable modelInitValues) {
            super.reinitProperties(modelInitValues);
            // Company and brand ids are wrapped as Short, matching the placeholder type and the
            // values decoded in handleBasicIdentificationRequest.
            BasicIdentification basicIdentification = ehsDevice.getEHSDeviceProperties().getBasicIdentification();
            if (basicIdentification==null) {
                updateSV(SVAR_COMPANY_ID, EHSDeviceModel.SHORT_ZERO);
                updateSV(SVAR_BRAND_ID, EHSDeviceModel.SHORT_ZERO);
            }
            else{
                updateSV(SVAR_COMPANY_ID, new Short(basicIdentification.getCompanyId()));
                updateSV(SVAR_BRAND_ID, new Short(basicIdentification.getBrandId()));
            }
            // The extended identification indexes used below (1, 3, 5 to 9) map to the same keys
            // as the cases in handleExtendedIdentificationRequest. Changing one mapping without
            // the other would send the same text to different keys depending on its source.
            ExtendedIdentification extendedIdentification = ehsDevice.getEHSDeviceProperties().getExtendedIdentification();
            String dTmp = "";
            if (extendedIdentification==null) {
                updateSV(SVAR_PRODUCT_COMPANY_NAME,dTmp);
                updateSV(SVAR_PRODUCT_BRAND_NAME,dTmp);
                updateSV(SVAR_PRODUCT_MODEL,dTmp);
                updateSV(SVAR_PRODUCT_PART_NUMBER,dTmp);
                updateSV(SVAR_PRODUCT_REVISION,dTmp);
                updateSV(SVAR_PRODUCT_SOFTWARE_REVISION,dTmp);
                updateSV(SVAR_PRODUCT_TYPE_NAME,dTmp);
            }
            else{
                // Each index is looked up separately, so an absent entry yields an empty string
                // for that key alone and the rest are still filled.
                dTmp = extendedIdentification.getId((byte) 1)!=null?extendedIdentification.getIdAsString((byte) 1):"";
                updateSV(SVAR_PRODUCT_COMPANY_NAME,dTmp);
                dTmp = extendedIdentification.getId((byte) 3)!=null?extendedIdentification.getIdAsString((byte) 3):"";
                updateSV(SVAR_PRODUCT_BRAND_NAME,dTmp);
                dTmp = extendedIdentification.getId((byte) 5)!=null?extendedIdentification.getIdAsString((byte) 5):"";
                updateSV(SVAR_PRODUCT_MODEL,dTmp);
                dTmp = extendedIdentification.getId((byte) 6)!=null?extendedIdentification.getIdAsString((byte) 6):"";
                updateSV(SVAR_PRODUCT_PART_NUMBER,dTmp);
                dTmp = extendedIdentification.getId((byte) 7)!=null?extendedIdentification.getIdAsString((byte) 7):"";
                updateSV(SVAR_PRODUCT_REVISION,dTmp);
                dTmp = extendedIdentification.getId((byte) 8)!=null?extendedIdentification.getIdAsString((byte) 8):"";
                updateSV(SVAR_PRODUCT_SOFTWARE_REVISION,dTmp);
                dTmp = extendedIdentification.getId((byte) 9)!=null?extendedIdentification.getIdAsString((byte) 9):"";
                updateSV(SVAR_PRODUCT_TYPE_NAME,dTmp);
            }
        }
        /**
         * Entry point for every message from the device. A null message skips logging and dispatch
         * but still reaches the two calls after the switch.
         */
        public void handleMessage(EHSDevice ehsDevice, EHSMessage ehsMessage) {
            if (ehsMessage!=null) {
                // Masking to 16 bits makes the topic compare as unsigned, so a topic whose top bit
                // is set still matches its positive case constant. Topics with no case fall
                // through to the trailing calls only.
                int mt=ehsMessage.getMessageTopic()&0xFFFF;
                logMessage(ehsMessage, mt);
                switch(mt) {
                    case UNSPECIFIED_MT:
                        handleUnspecifiedMT(ehsMessage);
                        break;
                    case TRANSPARENT_MT:
                        handleTransparentMT(ehsMessage);
                        break;
                    case START_TIME_MT:
                        handleStartTime(ehsMessage);
                        break;
                    case REMAINING_TIME_MT:
                        handleRemainingTime(ehsMessage);
                        break;
                    case WG_DEVICE_SET_TEMPERATURE_MT:
                        handleSetTemperature(ehsMessage);
                        break;
                    case WG_DEVICE_DISPLAYED_TEMPERATURE_MT:
                        handleDisplayedTemperature(ehsMessage);
                        break;
                    case WG_DEVICE_CURRENT_TEMPERATURE_MT:
                        handleCurrentTemperature(ehsMessage);
                        break;
                    case WASHING_PARAMETERS_MT:
                        handleWashingParameters(ehsMessage);
                        break;
                    case COOKING_PARAMETERS_MT:
                        handleCookingParameters(ehsMessage);
                        break;
                    case TIME_MT:
                        handleTime(ehsMessage);
                        break;
                    case DATE_MT:
                        handleDate(ehsMessage);
                        break;
                    case FINISH_TIME_MT:
                        handleFinishTime(ehsMessage);
                        break;
                    case CURRENT_PHASE_MT:
                        handleCurrentPhase(ehsMessage);
                        break;
                    case DEVICE_STATUS_MT:
                        handleDeviceStatus(ehsMessage);
                        break;
                    case ALERT_EVENTS_MT:
                        handleAlertEvents(ehsMessage);
                        break;
                    case NORMAL_EVENT_MT:
                        handleNormalEvent(ehsMessage);
                        break;
                    case EXTENDED_IDENTIFICATION_REQUEST_MT:
                        handleExtendedIdentificationRequest(ehsMessage);
                        break;
                    case BASIC_IDENTIFICATION_REQUEST_MT:
                        handleBasicIdentificationRequest(ehsMessage);
                        break;
                    case REQUEST_DIAGNOSIS_DATA_MT:
                        handleRequestDiagnosisData(ehsMessage);
                        break;
                    case DIAGNOSIS_DATA_MT:
                        handleDiagnosisData(ehsMessage);
                        break;
                    case REFRIGERATION_PARAMETERS_MT:
                        handleRefrigerationParameters(ehsMessage);
                        break;
                    case REDUCTION_MT:
                        handleReduction(ehsMessage);
                        break;
                }
            }
            // These run after the per-topic handler for every call, so a handler's updates are
            // visible to them. handleMessageAbstract does nothing here.
            handleMessageAbstract(ehsDevice, ehsMessage);
            handleInitResponses(ehsDevice, ehsMessage);
        }
        /**
         * Hook for subclasses, called once per message after dispatch, with the message possibly
         * null.
         */
        protected void handleMessageAbstract(EHSDevice ehsDevice, EHSMessage ehsMessage) {
        }
        protected void handleTransparentMT(EHSMessage ehsMessage){ 
        }
        protected void handleUnspecifiedMT(EHSMessage ehsMessage){
        }
        protected void handleBasicIdentificationRequest(EHSMessage ehsMessage){
            // Payload is two big-endian 16-bit values, company id then brand id. For example
            // {0x12, 0x34, 0x00, 0x07} gives companyId 4660 and brandId 7. A first byte pair of
            // {0xFF, 0xFE} becomes -2 through the short cast. Payloads shorter than four bytes are
            // ignored.
            byte[] data = ehsMessage.getData();
            if (!hasLength(data, 4)) return;
            updateSV(SVAR_COMPANY_ID, new Short((short) ((data[0]&0xFF)<<8 | (data[1]&0xFF))));
            updateSV(SVAR_BRAND_ID, new Short((short) ((data[2]&0xFF)<<8 | (data[3]&0xFF))));
        }
        protected void handleExtendedIdentificationRequest(EHSMessage ehsMessage) {
            byte[] data = ehsMessage.getData();
            // Byte 0 selects the field and the remaining bytes are the text, decoded with the
            // platform default charset. A one-byte payload publishes an empty string, and any
            // index not in the cases is ignored.
            if (!hasLength(data, 1)) return;
            switch(data[0]) {
                case 1:
                    updateSV(SVAR_PRODUCT_COMPANY_NAME, new String(data, 1, data.length-1));
                    break;
                case 3:
                    updateSV(SVAR_PRODUCT_BRAND_NAME, new String(data, 1, data.length-1));
                    break;
                case 5:
                    updateSV(SVAR_PRODUCT_MODEL, new String(data, 1, data.length-1));
                    break;
                case 6:
                    updateSV(SVAR_PRODUCT_PART_NUMBER, new String(data, 1, data.length-1));
                    break;
                case 7:
                    updateSV(SVAR_PRODUCT_REVISION, new String(data, 1, data.length-1));
                    break;
                case 8:
                    updateSV(SVAR_PRODUCT_SOFTWARE_REVISION, new String(data, 1, data.length-1));
                    break;
                case 9:
                    updateSV(SVAR_PRODUCT_TYPE_NAME, new String(data, 1, data.length-1));
                    break;
            }
        }
        protected void handleReduction(EHSMessage ehsMessage){
        }
        protected void handleNormalEvent(EHSMessage ehsMessage){
            // Only byte 1 is kept, published as a Byte; byte 0 is skipped.
            byte[] data = ehsMessage.getData();
            if (!hasLength(data, 2)) return;
            updateSV(SVAR_NORMAL_EVENT, new Byte(data[1]));
        }
        protected void handleAlertEvents(EHSMessage ehsMessage){
        }
        protected void handleCurrentPhase(EHSMessage ehsMessage){
        }
        protected void handleDeviceStatus(EHSMessage ehsMessage) {
            // Byte 0 is read unsigned into an Integer, and only the low four bits of byte 1 are
            // kept. For example {0x02, 0x31} gives deviceState 2 and remoteEnabled 1.
            byte[] data = ehsMessage.getData();
            if (!hasLength(data, 2)) return;
            updateSV(SVAR_DEVICE_STATE, new Integer(data[0]&0xFF));
            updateSV(SVAR_REMOTE_ENABLED, new Byte((byte) (data[1]&0xF)));
        }
        protected void handleRefrigerationParameters(EHSMessage ehsMessage){
        }
        protected void handleCookingParameters(EHSMessage ehsMessage) {
        }
        protected void handleWashingParameters(EHSMessage ehsMessage) {
        }
        protected void handleStartTime(EHSMessage ehsMessage) {
            // Shares its two-byte decoding with handleFinishTime through parseStartFinishTime.
            byte[] data = ehsMessage.getData();
            if (!hasLength(data, 2)) return;
            updateSV(SVAR_START_TIME, new Short(parseStartFinishTime(data)));
        }
        protected void handleFinishTime(EHSMessage ehsMessage) {
            byte[] data = ehsMessage.getData();
            if (!hasLength(data, 2)) return;
            updateSV(SVAR_FINISH_TIME, new Short(parseStartFinishTime(data)));
        }
        /**
         * Guards every decoding handler against a null payload or one too short to index.
         */
        private static boolean hasLength(byte[] data, int length) {
            return data!=null && data.length>=length;
        }
        /**
         * Byte 0 holds minutes in its low six bits, and byte 1 holds hours, read unsigned. For
         * example {0x1E, 0x02} gives 30 + 120 = 150. If either of byte 0's top two bits is set,
         * bit 15 is also set, so {0x5E, 0x02} gives 150 | 0x8000, which is -32618 as a short.
         * {0xFF, 0xFF} gives -1.
         */
        private static final short parseStartFinishTime(byte[] data) {
            int minutes = data[0]&0xFF;
            int hours = data[1]&0xFF;
            int time = -1;
            if (minutes!=0xFF||hours!=0xFF) {
                // At most 63 + 255*60 = 15363, so the sum never reaches bit 15 and the flag cannot
                // be confused with the count.
                time = (minutes&0x3F) + 60*hours;
                if ((minutes&0xC0)!=0) time |= 0x8000;
            }
            return (short) time;
        }
        protected void handleRemainingTime(EHSMessage ehsMessage) {
            byte[] data = ehsMessage.getData();
            if (!hasLength(data, 2)) return;
            // Byte 1 is the unsigned hours, as in parseStartFinishTime. For example, {0x05, 0x02}
            // gives 125, and {0x05, 0xFF} gives 5 + 255*60 = 15305.
            short time = (short) ((data[0]&0x3F) + (data[1]&0xFF)*60);
            updateSV(SVAR_REMAINING_TIME, new Short(time));
        }
        protected void handleSetTemperature(EHSMessage ehsMessage){
            byte[] data = ehsMessage.getData();
            if (!hasLength(data, 2)) return;
            // This is signed big-endian, as the -30 initial value shows. For example, {0x01, 0x2C}
            // gives 300 and {0xFF, 0xEC} gives -20.
            updateSV(SVAR_TARGET_TEMP, new Integer(data[0]<<8 | (data[1]&0xFF)));
        }
        protected void handleDisplayedTemperature(EHSMessage ehsMessage){
            byte[] data = ehsMessage.getData();
            if (!hasLength(data, 2)) return;
            // Decoded the same signed big-endian way as the set temperature.
            updateSV(SVAR_DISPLAYED_TEMP, new Integer(data[0]<<8 | (data[1]&0xFF)));
        }
        protected void handleCurrentTemperature(EHSMessage ehsMessage){
            byte[] data = ehsMessage.getData();
            if (!hasLength(data, 2)) return;
            // Decoded the same signed big-endian way as the set temperature.
            updateSV(SVAR_CURRENT_TEMP, new Integer(data[0]<<8 | (data[1]&0xFF)));
        }
        protected void handleRequestDiagnosisData(EHSMessage ehsMessage){
        }
        protected void handleDiagnosisData(EHSMessage ehsMessage){
        }
        protected void handleTime(EHSMessage ehsMessage) {
        }
        protected void handleDate(EHSMessage ehsMessage) {
        }
        protected void logMessage(EHSMessage ehsMessage, int mt) {
            // Writes only when the shared log exists and both level 0 and level 4 are enabled. The
            // topic is printed in hexadecimal, followed by the message's string form.
            if (AbstractDeviceDriver.log!=null&&AbstractDeviceDriver.log.getLevel(0)&&AbstractDeviceDriver.log.getLevel(4)) {
                AbstractDeviceDriver.log.logDebug(driver.getDriverID(), 4, "Handling message : " + Integer.toHexString(mt) + ", " + ehsMessage, null);
            }
            
        }
        /**
         * Matches a response to the request it answers. This requires response message type 4, the
         * same confirmation type and service, and either equal topics or the one request/response
         * topic pair. Both messages are dereferenced, so neither may be null.
         */
        protected boolean isReply(EHSMessage original, EHSMessage response) {
            // a diagnosis data request (3726) is answered with diagnosis data (3727)
            return (4 == response.getMessageType() &&
                    (original.getMessageTopic()==response.getMessageTopic() ||
                     original.getMessageTopic()==REQUEST_DIAGNOSIS_DATA_MT && response.getMessageTopic()==DIAGNOSIS_DATA_MT
                    ) &&
                    original.getConfirmationType()==response.getConfirmationType() &&
                    original.getService()==response.getService());
        }
}
