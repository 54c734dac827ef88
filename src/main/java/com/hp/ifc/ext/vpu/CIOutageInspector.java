/*
 * Loads a configuration item's periodic outage settings once, in the constructor, and exposes them
 * through plain getters, along with readable weekday intervals. The constructor opens the item
 * through the session, then copies into fields the weekly and yearly flags, the Monday-to-Sunday
 * day flags and the converted recurrence and outage dates. getWeekDayIntervalStrings turns the day
 * flags into strings such as "FROM Monday TO Wednesday". In the same pass it fills three parallel
 * arrays with those intervals shifted one day forward, one day back and two days forward, so it
 * must run before the three interval getters.
 */
package com.hp.ifc.ext.vpu;

import com.hp.itsm.api.ApiSDSession;
import com.hp.itsm.api.interfaces.IConfigurationItem;
import com.hp.itsm.api.interfaces.IOutageInfo;
import com.hp.itsm.api.interfaces.IPeriodicOutage;

import java.util.Date;
import java.util.Vector;

public class CIOutageInspector
{

	/**
	 * Set once by the constructor; every outage value below is read through it.
	 */
	private IConfigurationItem oConfigItem;
	private Date ddStartDate = null;
	private Date ddEndDate = null;
	private Date ddStartTime = null;
	private Date ddEndTime = null;
	private Date ddYearlyDate = null;
	/**
	 * Seven flags indexed Monday=0 through Sunday=6, the same order as aAllWeekDayStrings; filled
	 * only for a weekly outage, otherwise null.
	 */
	private Boolean[] aOutageDays = null;
	private boolean bWeekly = false;
	private boolean bYearly = false;
	/**
	 * Written only by getWeekDayIntervalStrings and parallel to its result: entry j is result
	 * entry j moved one day later (aNextDay), one day earlier (aPreviousDay) or two days later
	 * (aNextNextDay).
	 */
	private String[] aNextDay = null;
	private String[] aPreviousDay = null;
	private String[] aNextNextDay = null;
	/**
	 * Index i names the weekday of aOutageDays[i]; the modulo-7 shifts below rely on this
	 * Monday-first order of seven entries.
	 */
	private String[] aAllWeekDayStrings =
	{
		"Monday","Tuesday","Wednesday",
		"Thursday","Friday","Saturday","Sunday"
	};
	public static final String REVISION = "/main/SD45_SPX/SD45_SP7/SP7_OVUM/1";

	/**
	 * The item must be stored before setPeriodicOutageFields runs, since that method reads it back
	 * through getConfigItem.
	 */
	public CIOutageInspector(ApiSDSession session, int id)  throws RuntimeException
	{
		setConfigItem(session.getConfigurationItemHome().openConfigurationItem(id));
		setPeriodicOutageFields();
	}


	public int getID()
	{
		return oConfigItem.getID().intValue();
	}

	public IOutageInfo getCIoutageInfo()
	{
	    return this.oConfigItem.getOutageInfo();
	}


	public IConfigurationItem getConfigItem()
	{
		return oConfigItem;
	}

	private void setConfigItem(IConfigurationItem item)
	{
		this.oConfigItem = item;
	}

	public Date getStartDate()
	{
		return ddStartDate;
	}

	private void setStartDate(Date startDate)
	{
		this.ddStartDate = startDate;
	}

	public Date getStartTime()
	{
		return ddStartTime;
	}

	private void setStartTime(Date startTime)
	{
		this.ddStartTime = startTime;
	}

	public Date getEndDate()
	{
		return ddEndDate;
	}

	private void setEndDate(Date endDate)
	{
		this.ddEndDate = endDate;
	}

	public Date getEndTime()
	{
		return ddEndTime;
	}

	private void setEndTime(Date endTime)
	{
		this.ddEndTime = endTime;
	}

	public Date getYearlyDate()
	{
		return ddYearlyDate;
	}

	private void setYearlyDate(Date yearlyDate)
	{
		this.ddYearlyDate = yearlyDate;
	}

	public Boolean[] getOutageDays()
	{
		return aOutageDays;
	}

	private void setOutageDays(Boolean[] outageDays)
	{
		this.aOutageDays = outageDays;
	}

	public boolean getYearly()
	{
		return bYearly;
	}

	private void setYearly(boolean yearly)
	{
		this.bYearly = yearly;
	}

	public boolean getWeekly()
	{
		return bWeekly;
	}

	private void setWeekly(boolean weekly)
	{
		this.bWeekly = weekly;
	}

	/**
	 * With no periodic outage every field keeps its default: false flags, null dates and null
	 * days. A null weekly or yearly flag also leaves false. Weekly wins over yearly: when both are
	 * set only the day flags are built and the yearly date stays null.
	 */
	private void setPeriodicOutageFields()
	{
		IPeriodicOutage periodic_outage =
			this.getConfigItem().getPeriodicOutage();

		if (periodic_outage != null)
		{
			if (periodic_outage.getWeekly() != null)
			{
				setWeekly(periodic_outage.getWeekly().booleanValue());
			}
			if (periodic_outage.getYearly() != null)
			{
				setYearly(periodic_outage.getYearly().booleanValue());
			}
			if (this.getWeekly())
			{
				Boolean[] oOutageDays = new Boolean[7];
				oOutageDays[0] = periodic_outage.getMonday();
				oOutageDays[1] = periodic_outage.getTuesday();
				oOutageDays[2] = periodic_outage.getWednesday();
				oOutageDays[3] =  periodic_outage.getThursday();
				oOutageDays[4] = periodic_outage.getFriday();
				oOutageDays[5] = periodic_outage.getSaturday();
				oOutageDays[6] = periodic_outage.getSunday();

				this.setOutageDays(oOutageDays);
			}
			else if (this.getYearly())
			{
				// The yearly date uses the local-zone conversion, which does not round, while the
				// four dates below use the UTC conversion, which rounds to the nearest minute; a
				// null SD value gives a null Date in both.
				this.setYearlyDate(
					DateCalculations.sd_date2java_local_date(
					periodic_outage.getYearlyOutageDate()));
			}

			this.setStartDate(DateCalculations.sd_date2java_utc_date(
				periodic_outage.getRecurrenceStartDate()));
			this.setEndDate(DateCalculations.sd_date2java_utc_date(
				periodic_outage.getRecurrenceEndDate()));

			this.setStartTime(DateCalculations.sd_date2java_utc_date(
				periodic_outage.getOutageStart()));
			this.setEndTime(DateCalculations.sd_date2java_utc_date(
				periodic_outage.getOutageEnd()));
		}
	}

	/**
	 * Returns one string per run of consecutive outage days: "ON day" for a single day, "FROM
	 * first TO last" for longer runs. It returns null for a non-weekly outage, leaving the shifted
	 * arrays as they were. At least one day must be set, since firstElement on an empty Vector
	 * throws NoSuchElementException.
	 */
	public String[] getWeekDayIntervalStrings()
	{
		Vector oIntervalsStrings = new Vector(0);
		Vector oNextDayStrings = new Vector(0);
		Vector oPreviousDayStrings = new Vector(0);
		Vector oNextNextDayStrings = new Vector(0);
		Vector oCurrIntervalIndices = new Vector(0);
		StringBuffer oIntervalString = new StringBuffer();
		StringBuffer oNextDayString = new StringBuffer();
		StringBuffer oPreviousDayString = new StringBuffer();
		StringBuffer oNextNextDayString = new StringBuffer();
		// Starts true so that a run beginning on Monday does not count as a new run start in the
		// loop below.
		boolean bOnDay = true;
		boolean bOnDay_previous = true;
		boolean bFrom = true;
		boolean bMultipleIntervalsTrue = false;
		boolean bSingleCheck = false;
		boolean bAllCheck = false;
		int i;

		Boolean[] oOutageDays = this.getOutageDays();
		if (oOutageDays == null)
		{
			return null;
		}

		Vector oCurrIntervalStrings = new Vector();
		// Collects the set days in week order and raises bMultipleIntervalsTrue when a set day
		// follows an unset one while more than one day is held. Example: Mon and Wed give indices
		// [0,2]; at Wed the previous day is unset and two days are held, so the flag is raised.
		// Tue to Thu alone never raises it, since only one day is held at Tue. Sat, Sun and Mon
		// also count as two runs, because the week end is not joined.
		for (i = 0; i < aAllWeekDayStrings.length; i++)
		{
			bOnDay_previous = bOnDay;
			bOnDay = oOutageDays[i].booleanValue();
			if (oOutageDays[i].booleanValue())
			{
				oCurrIntervalIndices.addElement(new Integer(i));
				oCurrIntervalStrings.addElement(aAllWeekDayStrings[i]);
			}

			if ((bOnDay_previous == false) && (bOnDay == true))
			{
				if (oCurrIntervalIndices.size() > 1)
				{
					bMultipleIntervalsTrue = true;
				}
			}
		}
		bSingleCheck = oCurrIntervalStrings.size() == 1;
		bAllCheck = oCurrIntervalStrings.size() == 7;
		String sCurrIntervalBegin =
			(String) oCurrIntervalStrings.firstElement();
		String sCurrIntervalEnd =
			(String) oCurrIntervalStrings.lastElement();

		// Single day: shifts are +1, +6 and +2 modulo 7. Example: Sunday (6) gives ON Monday, ON
		// Saturday and ON Tuesday.
		if (bSingleCheck)
		{
			oIntervalString.append("ON ");
			oIntervalString.append(sCurrIntervalBegin);
			oIntervalsStrings.addElement(oIntervalString.toString());

			int iIndex = ((Integer)oCurrIntervalIndices.firstElement()).intValue();
			iIndex++;
			iIndex = iIndex % 7;
			oNextDayString.append("ON ");
			oNextDayString.append(aAllWeekDayStrings[iIndex]);
			oNextDayStrings.addElement(oNextDayString.toString());

			iIndex = ((Integer)oCurrIntervalIndices.firstElement()).intValue();
			iIndex += 6;
			iIndex = iIndex % 7;
			oPreviousDayString.append("ON ");
			oPreviousDayString.append(aAllWeekDayStrings[iIndex]);
			oPreviousDayStrings.addElement(oPreviousDayString.toString());

			iIndex = ((Integer) oCurrIntervalIndices.firstElement()).intValue();
			iIndex += 2;
			iIndex = iIndex % 7;
			oNextNextDayString.append("ON ");
			oNextNextDayString.append(aAllWeekDayStrings[iIndex]);
			oNextNextDayStrings.addElement(oNextNextDayString.toString());
		}
		else if (bAllCheck)
		{
			// All seven days: list positions equal weekday indices, so the shifted ends are read
			// straight from the list. Example: the result is FROM Monday TO Sunday and the
			// next-day copy is FROM Tuesday TO Monday.
			oIntervalString.append("FROM ");
			oIntervalString.append(sCurrIntervalBegin);
			oIntervalString.append(" TO ");
			oIntervalString.append(sCurrIntervalEnd);
			oIntervalsStrings.addElement(oIntervalString.toString());

			oNextDayString.append("FROM ");
			oNextDayString.append(oCurrIntervalStrings.elementAt(1));
			oNextDayString.append(" TO ");
			oNextDayString.append(oCurrIntervalStrings.elementAt(0));
			oNextDayStrings.addElement(oNextDayString.toString());

			oPreviousDayString.append("FROM ");
			oPreviousDayString.append(oCurrIntervalStrings.elementAt(6));
			oPreviousDayString.append(" TO ");
			oPreviousDayString.append(oCurrIntervalStrings.elementAt(5));
			oPreviousDayStrings.addElement(oPreviousDayString.toString());

			oNextNextDayString.append("FROM ");
			oNextNextDayString.append(oCurrIntervalStrings.elementAt(2));
			oNextNextDayString.append(" TO ");
			oNextNextDayString.append(oCurrIntervalStrings.elementAt(1));
			oNextNextDayStrings.addElement(oNextNextDayString.toString());
		}
		else if (!bMultipleIntervalsTrue)
		{
			// One run: both ends are shifted and wrapped separately. Example: Fri to Sun (4..6)
			// gives FROM Saturday TO Monday, FROM Thursday TO Saturday and FROM Sunday TO Tuesday.
			oIntervalString.append("FROM ");
			oIntervalString.append(sCurrIntervalBegin);
			oIntervalString.append(" TO ");
			oIntervalString.append(sCurrIntervalEnd);
			oIntervalsStrings.addElement(oIntervalString.toString());

			int iBeginIndex = ((Integer)oCurrIntervalIndices.firstElement()).intValue();
			iBeginIndex++;
			iBeginIndex = iBeginIndex % 7;
			int iEndIndex = ((Integer)oCurrIntervalIndices.lastElement()).intValue();
			iEndIndex++;
			iEndIndex = iEndIndex % 7;
			oNextDayString.append("FROM ");
			oNextDayString.append(aAllWeekDayStrings[iBeginIndex]);
			oNextDayString.append(" TO ");
			oNextDayString.append(aAllWeekDayStrings[iEndIndex]);
			oNextDayStrings.addElement(oNextDayString.toString());

			iBeginIndex = ((Integer)oCurrIntervalIndices.firstElement()).intValue();
			iBeginIndex += 6;
			iBeginIndex = iBeginIndex % 7;
			iEndIndex = ((Integer)oCurrIntervalIndices.lastElement()).intValue();
			iEndIndex += 6;
			iEndIndex = iEndIndex % 7;
			oPreviousDayString.append("FROM ");
			oPreviousDayString.append(aAllWeekDayStrings[iBeginIndex]);
			oPreviousDayString.append(" TO ");
			oPreviousDayString.append(aAllWeekDayStrings[iEndIndex]);
			oPreviousDayStrings.addElement(oPreviousDayString.toString());

			iBeginIndex = ((Integer)oCurrIntervalIndices.firstElement()).intValue();
			iBeginIndex += 2;
			iBeginIndex = iBeginIndex % 7;
			iEndIndex = ((Integer)oCurrIntervalIndices.lastElement()).intValue();
			iEndIndex += 2;
			iEndIndex = iEndIndex %  7;
			oNextNextDayString.append("FROM ");
			oNextNextDayString.append(aAllWeekDayStrings[iBeginIndex]);
			oNextNextDayString.append(" TO ");
			oNextNextDayString.append(aAllWeekDayStrings[iEndIndex]);
			oNextNextDayStrings.addElement(oNextNextDayString.toString());
		}
		else if (bMultipleIntervalsTrue)
		{
			// Position i in oIntervalIndices, oCurrIntervalStrings and oWeekDaySequences refers to
			// the same set day, which the loop below relies on.
			Integer[] oIntervalIndices = new Integer[oCurrIntervalIndices.size()];
			oCurrIntervalIndices.copyInto(oIntervalIndices);
			boolean[] oWeekDaySequences = getOutageWeekDaySequence(oIntervalIndices);
			// bRunStart marks that the current day opens a new run. A linked day at a run start writes
			// FROM. An unlinked day inside a run writes TO and closes the run. An unlinked day at
			// a run start writes ON and closes it. A linked day inside a run writes nothing.
			// Example: Mon, Tue, Wed and Fri give "FROM Monday TO Wednesday" and "ON Friday".
			boolean bRunStart = true;
			boolean bNew = false;
			for (i = 0; i < oWeekDaySequences.length; i++)
			{
				String sCurrWeekDayString = (String)oCurrIntervalStrings.elementAt(i);
				String sNextWeekDayString = this.getNextWeekDay(oIntervalIndices, i);
				String sPreviousWeekDayString = this.getPreviousWeekDay(oIntervalIndices, i);
				String sNextnextWeekDayString = this.getNextNextWeekDay(oIntervalIndices, i);
				if ((oWeekDaySequences[i] == true) && (bRunStart == true))
				{
					oIntervalString.append("FROM ");
					oIntervalString.append(sCurrWeekDayString);
					oNextDayString.append("FROM ");
					oNextDayString.append(sNextWeekDayString);
					oPreviousDayString.append("FROM ");
					oPreviousDayString.append(sPreviousWeekDayString);
					oNextNextDayString.append("FROM ");
					oNextNextDayString.append(sNextnextWeekDayString);
				}
				else if ((oWeekDaySequences[i] == false) && (bRunStart == false))
				{
					oIntervalString.append(" TO ");
					oIntervalString.append(sCurrWeekDayString);
					oNextDayString.append(" TO ");
					oNextDayString.append(sNextWeekDayString);
					oPreviousDayString.append(" TO ");
					oPreviousDayString.append(sPreviousWeekDayString);
					oNextNextDayString.append(" TO ");
					oNextNextDayString.append(sNextnextWeekDayString);
					bNew = true;
				}
				else if ((oWeekDaySequences[i] == false) && (bRunStart == true))
				{
					oIntervalString.append("ON ");
					oIntervalString.append(sCurrWeekDayString);
					oNextDayString.append("ON ");
					oNextDayString.append(sNextWeekDayString);
					oPreviousDayString.append("ON ");
					oPreviousDayString.append(sPreviousWeekDayString);
					oNextNextDayString.append("ON ");
					oNextNextDayString.append(sNextnextWeekDayString);
					bNew = true;
				}
				// Each closed run goes to all four lists together before the buffers are replaced,
				// which keeps the four lists the same length.
				if (bNew == true)
				{
					oIntervalsStrings.addElement(oIntervalString.toString());
					oNextDayStrings.addElement(oNextDayString.toString());
					oPreviousDayStrings.addElement(oPreviousDayString.toString());
					oNextNextDayStrings.addElement(oNextNextDayString.toString());
					bNew = false;
					bRunStart = true;
					oIntervalString = new StringBuffer();
					oNextDayString = new StringBuffer();
					oPreviousDayString = new StringBuffer();
					oNextNextDayString = new StringBuffer();
				}
				else
				{
					bRunStart = false;
				}
			}
		}
		// Every branch adds the same number of entries to all four lists, so the returned array
		// and the three shifted arrays stay parallel; each call replaces the earlier arrays.
		aNextDay = new String[oNextDayStrings.size()];
		aPreviousDay = new String[oPreviousDayStrings.size()];
		aNextNextDay = new String[oNextNextDayStrings.size()];

		String[] aResultArray = new String[oIntervalsStrings.size()];
		oIntervalsStrings.copyInto(aResultArray);
		oNextDayStrings.copyInto(aNextDay);
		oPreviousDayStrings.copyInto(aPreviousDay);
		oNextNextDayStrings.copyInto(aNextNextDay);

		return aResultArray;

	}

	/**
	 * Steps one day forward, wrapping Sunday (6) to Monday (0).
	 */
	private String getNextWeekDay(Integer[] oIntervalIndices, int iIndex)
	{
			int iCurrIndex = oIntervalIndices[iIndex].intValue();
			String sNextWeekDay = null;

			if (iCurrIndex + 1 < aAllWeekDayStrings.length)
			{
				sNextWeekDay = aAllWeekDayStrings[iCurrIndex + 1];
			}
			else if (iCurrIndex + 1 == aAllWeekDayStrings.length)
			{
				sNextWeekDay = aAllWeekDayStrings[0];
			}
			return sNextWeekDay;
	}

	/**
	 * Adding 6 instead of subtracting 1 avoids a negative index: Monday (0) gives 6, Sunday.
	 */
	private String getPreviousWeekDay(Integer[] oIntervalIndices, int iIndex)
	{
		int iCurrIndex = oIntervalIndices[iIndex].intValue();
		String sPreviousWeekDay = null;
		if ((iCurrIndex >= 0) && (iCurrIndex < aAllWeekDayStrings.length))
		{
			sPreviousWeekDay = aAllWeekDayStrings[(iCurrIndex+6) %
				aAllWeekDayStrings.length];
		}
		return sPreviousWeekDay;
	}

	/**
	 * Two days forward with wrap: Saturday (5) gives (5+2)%7 = 0, Monday.
	 */
	private String getNextNextWeekDay(Integer[] oIntervalIndices, int iIndex)
	{
		int iCurrIndex = oIntervalIndices[iIndex].intValue();
		String sNextNextWeekDay = null;
		if ((iCurrIndex >= 0) && (iCurrIndex < aAllWeekDayStrings.length))
		{
			sNextNextWeekDay = aAllWeekDayStrings[(iCurrIndex+2) %
				aAllWeekDayStrings.length];
		}
		return sNextNextWeekDay;
	}

	/**
	 * Marks entry i true only when the next set day is the very next weekday, so the last entry is
	 * always false and always closes a run. Example: indices [0,1,2,4] give [true, true, false,
	 * false].
	 */
	private boolean[] getOutageWeekDaySequence(Integer[] oIntervalIndices)
	{
		boolean[] oSequence = new boolean[oIntervalIndices.length];
		for (int i = 0; i < oIntervalIndices.length; i++)
		{
			int iCurrIndex = oIntervalIndices[i].intValue();
			int iNextIndex;
			if (i+1 < oIntervalIndices.length)
			{
				iNextIndex = oIntervalIndices[i+1].intValue();
			}
			else
			{
				iNextIndex = -1;
			}

			if (iNextIndex != -1)
			{
				if ((iCurrIndex + 1) == iNextIndex)
				{
					oSequence[i] = true;
				}
				else
				{
					oSequence[i] = false;
				}
			}
			else
			{
				oSequence[i] = false;
			}
		}
		return oSequence;
	}

	/**
	 * Null until getWeekDayIntervalStrings has run on a weekly outage; afterwards it holds that
	 * call's arrays, as do the two getters below.
	 */
	public String[] getNextWeekDayInterval()
	{
		return this.aNextDay;
	}

	public String[] getPreviousWeekDayInterval()
	{
		return this.aPreviousDay;
	}

	public String[] getNextNextWeekDayInterval()
	{
		return this.aNextNextDay;
	}


}
