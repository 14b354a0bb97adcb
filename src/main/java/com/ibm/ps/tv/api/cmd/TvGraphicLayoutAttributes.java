/*
 * Sets or tests the fixed flag kept in an element's layout attributes. Fixed writes the flag on
 * each instance it is handed, and FindFixed reads it as a search criterion. Both act only on
 * instances that implement ITvFieldAccess_LayoutAttributes: Fixed skips others and FindFixed never
 * matches them.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvFieldAccess_LayoutAttributes;
import com.ibm.ps.uil.IUilConstants;

/**
 * Operations related to topology object <i>layout attributes</i>.
 * @see TvGraphicLayoutAttributes.Fixed
 * @see TvGraphicLayoutAttributes.FindFixed
 */
public class TvGraphicLayoutAttributes
{
    private final static String C = IUilConstants.COPYRIGHT;

    /**
     * Private so this class is never instantiated; it only holds the nested commands.
     */
    private TvGraphicLayoutAttributes ()
    {
    }
    /**
     * This class is used to mark nodes as being <em>fixed</em>.
     * @see TvGraphicLayoutAttributes.FindFixed
     */
    public static class Fixed extends ATvAnyVCLBased
    {
        private final static String C = TvGraphicLayoutAttributes.C;

        private final boolean ivSet;

        public Fixed (boolean set)
        {
            // Takes its instances from the field named by getStandardVCLFieldName.
            this(getStandardVCLFieldName(), set);
        }

        public Fixed (String vclField, boolean set)
        {
            super(vclField);
            ivSet = set;
        }

        public void processInstance (
            ATvMetaDataBasedInstance a_instance
        )
        {
            // Instances without layout attributes are left unchanged instead of failing the cast.
            if (!(a_instance instanceof ITvFieldAccess_LayoutAttributes))
            {
                return;
            }
            ((ITvFieldAccess_LayoutAttributes)a_instance).getLayoutAttributes().setFixed(ivSet);
        }
    }
    /**
     * Compare <em>on</em> status with node <i>layout attributes</i>.
     * @see #meetsCriteria
     * @see TvGraphicLayoutAttributes.Fixed
     */
    public static class FindFixed implements ITvFindCriteria
    {
        private final static String C = TvGraphicLayoutAttributes.C;

        private final boolean ivIfSet;

        public FindFixed (boolean ifSet)
        {
            ivIfSet = ifSet;
        }

        public boolean meetsCriteria (ITvDisplayableElementInfo info)
        {
            // Stays false for elements without layout attributes, so they never match, whatever
            // flag is sought.
            boolean res = false;

            ATvMetaDataBasedInstance instance = info.getElement();
            if (instance instanceof ITvFieldAccess_LayoutAttributes)
            {
                // Matches when the stored flag equals ivIfSet; for example, FindFixed(false)
                // rejects a fixed node and accepts an unfixed one.
                if (((ITvFieldAccess_LayoutAttributes)instance).getLayoutAttributes().getFixed())
                {
                    res = ivIfSet;
                }
                else
                {
                    res = !ivIfSet;
                }
            }
                
            return res;
        }
    }
}
