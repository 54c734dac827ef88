/*
 * Opens a workorder by ID and reports its occasional outage window and the configuration items
 * flagged as outage-affected. The constructor fetches the workorder once, and each method reads
 * from it, converting SD day numbers to UTC-adjusted Dates rounded to the nearest minute.
 */
package com.hp.ifc.ext.vpu;

import com.hp.itsm.api.ApiSDSession;
import com.hp.itsm.api.interfaces.IWorkorder;
import com.hp.itsm.api.interfaces.IWorkorderCI;
import com.hp.itsm.api.interfaces.IWorkorderHome;

import java.util.Date;
import java.util.Vector;

public class WorkorderOutageInspector
{
    private IWorkorder oWorkorder;

    public WorkorderOutageInspector(ApiSDSession oSDSession, int iWorkorderId)
    throws RuntimeException
    {
        IWorkorderHome oWorkorderHome = oSDSession.getWorkorderHome();
        this.oWorkorder = oWorkorderHome.openWorkorder(iWorkorderId);
    }

    public Date getWorkorderOccasionalOutageStartDate()
    {
        Date oWorkorderOutageStartDate = null;
        Double oWorkorderOutageStartTime = null;

        oWorkorderOutageStartTime = this.oWorkorder.getOccasionalOutage().getOutageStart();
        // An unset start yields null instead of a converted date; the end getter below follows the
        // same rule.
        if (oWorkorderOutageStartTime != null)
        {
            oWorkorderOutageStartDate = DateCalculations.sd_date2java_utc_date(oWorkorderOutageStartTime);
        }

        return oWorkorderOutageStartDate;
    }

    public Date getWorkorderOccasionalOutageEndDate()
    {
        Date oWorkorderOutageEndDate = null;
        Double oWorkorderOutageEndTime = null;

        oWorkorderOutageEndTime = this.oWorkorder.getOccasionalOutage().getOutageEnd();
        if (oWorkorderOutageEndTime != null)
        {
            oWorkorderOutageEndDate = DateCalculations.sd_date2java_utc_date(oWorkorderOutageEndTime);
        }

        return oWorkorderOutageEndDate;

    }

    /**
     * A null CI array gives an empty Vector. Otherwise it keeps, in the original order, only the
     * CIs whose outage-affected flag is set; the Vector's initial capacity is the full CI count.
     */
    public Vector getAffectedWorkorderCIs()
    {
        IWorkorderCI[] oWorkorderCIs =
        this.oWorkorder.getConfigurationItems();
        int iWorkorderCICount = 0;

        if (oWorkorderCIs != null)
        {
            iWorkorderCICount = oWorkorderCIs.length;
        }
        Vector oAffectedCIVector = new Vector(iWorkorderCICount);

        for (int i = 0; i < iWorkorderCICount; i++)
        {
            if (oWorkorderCIs[i].getOutageAffected())
            {
                oAffectedCIVector.addElement(oWorkorderCIs[i]);
            }
        }


        return oAffectedCIVector;
    }

    public int getID()
    {
        return this.oWorkorder.getID().intValue();
    }

    public static final String REVISION = "$Revision: 2 $";
}
