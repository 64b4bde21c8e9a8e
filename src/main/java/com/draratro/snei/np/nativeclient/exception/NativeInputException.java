package com.draratro.snei.np.nativeclient.exception;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Class NativeInputException used for input errors. It 
 * will contain one or more pairs.
 * <p>
 * Form validation errors are sent back to the client by specifying the input field
 * ID and the corresponding error code. Remember that multiple input issues can occur
 * in one request hence this object can hold more than one set of input field ID
 * value pairs.
 *
 * @see NativeServerException <i>(superclass)</i>
 */
public class NativeInputException extends NativeServerException {
    private static final long serialVersionUID = 1L;

    /**
     * Each field is a key at most once, and its reasons stay in the order they were added. HashMap
     * keeps no order, so fields come out of getFieldIds and getMessage in no fixed order.
     */
    private Map<InputFieldId, List<InputErrorReason>> inputErrors;
    
    /**
     * Instantiates a new native input exception.
     */
    public NativeInputException() {
        // Every input exception reports BAD_REQUEST, so getCode() is 0x1 whatever fields failed.
        super(NativeServerSpec.BAD_REQUEST);
        inputErrors = new HashMap<InputFieldId, List<InputErrorReason>>();
    }
    
    /**
     * Adds the field error to the map of input errors.
     * @param fieldId The {@link InputFieldId} value.
     * @param errorCode The {@link InputErrorReason} value.
     */
    public void addFieldError(InputFieldId fieldId, InputErrorReason errorCode) {
        List<InputErrorReason> reasons = null;
        // An existing list is reused so that several errors on one field add up. The same reason
        // added twice is kept twice.
        if (inputErrors.containsKey(fieldId)) {
            reasons = inputErrors.get(fieldId);
        } else {
            reasons = new ArrayList<InputErrorReason>();
        }
        reasons.add(errorCode);
        inputErrors.put(fieldId, reasons);
    }
    
    /**
     * Gets all the field IDs in this complex error.
     * @return the Set of field IDs.
     */
    public Set<InputFieldId> getFieldIds() {
        // This is the map's key set view, not a snapshot.
        return inputErrors.keySet();
    }
    
    /**
     * Gets the error codes for this field ID.
     * @param fieldId the field ID.
     * @return the error codes as a list of {@link InputErrorReason} values.
     */
    public List<InputErrorReason> getErrorCode(InputFieldId fieldId) {
        // Returns null for a field that has no recorded errors.
        return inputErrors.get(fieldId);
    }
    
    /**
     * Gets the exception string containing all the field IDs / error pairs. Can be called
     * by catching a {@link NativeInputException}.
     * {@inheritDoc}
     */
    @Override
    public String getMessage() {
        // With no errors added, the result is an empty string.
        StringBuilder b = new StringBuilder();

        
        Iterator<InputFieldId> iterator = inputErrors.keySet().iterator();
        while(iterator.hasNext()) {
            
            InputFieldId eachFieldId = iterator.next();
            // Output runs together without separators, e.g. "Field ID: account.dob (0x5) Error:
            // ... Field ID: ...".
            b.append("Field ID: " + eachFieldId.getMessage());

            List<InputErrorReason> errorList = getErrorCode(eachFieldId);
            
            Iterator<InputErrorReason> errorIterator = errorList.iterator();
            while (errorIterator.hasNext()) {
                InputErrorReason eachErrorReason = errorIterator.next();
                
                b.append(" Error: " + eachErrorReason.getMessage());
            }
        }

        return b.toString();
    }
}
