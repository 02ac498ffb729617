/*
 * Maps a probability number onto one of nine localized entries and shows it in the owner panel's
 * probabilityBox. The chosen entry is set as both the selection and the description, so the two
 * always agree after a run. run stops without change once the panel is disposed.
 */
package hms.gui.cloud;

import hms.ResourceLoader;

class ProbabilityUpdater implements Runnable
{
    
    final FrequencyPanel owner;
    
    private final double probability;

    ProbabilityUpdater(FrequencyPanel owner, double probability)
    {
        this.owner = owner;
        
        this.probability = probability;
    }
    
    public void run()
    {
        if ( owner.disposed )
            return;
        // The thresholds are tested in ascending order, and a value lands in the first branch
        // whose bound exceeds it. For example, 0.3 fails < 0.21, passes < 0.41 and selects
        // Frequency_Probability_04, while 0.21 itself also lands there. Negative values fall into
        // this first branch.
        if ( probability < 0.21 )
        {
            owner.probabilityBox.setSelectedItem( 
                    ResourceLoader.getString( "Frequency_Probability_02" ) );
            owner.probabilityBox.setDescription( 
                    ResourceLoader.getString( "Frequency_Probability_02" ) );
        }
        else if ( probability < 0.41 )
        {
            owner.probabilityBox.setSelectedItem( 
                    ResourceLoader.getString( "Frequency_Probability_04" ) );
            owner.probabilityBox.setDescription( 
                    ResourceLoader.getString( "Frequency_Probability_04" ) );
        }
        else if ( probability < 0.51 )
        {
            owner.probabilityBox.setSelectedItem( 
                    ResourceLoader.getString( "Frequency_Probability_05" ) );
            owner.probabilityBox.setDescription( 
                    ResourceLoader.getString( "Frequency_Probability_05" ) );
        }
        else if ( probability < 1.1 )
        {
            // Covers 0.51 up to but not including 1.1; for example, 1.0 selects
            // Frequency_Probability_1.
            owner.probabilityBox.setSelectedItem( 
                    ResourceLoader.getString( "Frequency_Probability_1" ) );
            owner.probabilityBox.setDescription( 
                    ResourceLoader.getString( "Frequency_Probability_1" ) );
        }
        else if ( probability < 2.1 )
        {
            owner.probabilityBox.setSelectedItem( 
                    ResourceLoader.getString( "Frequency_Probability_2" ) );
            owner.probabilityBox.setDescription( 
                    ResourceLoader.getString( "Frequency_Probability_2" ) );
        }
        else if ( probability < 4.1 )
        {
            owner.probabilityBox.setSelectedItem( 
                    ResourceLoader.getString( "Frequency_Probability_4" ) );
            owner.probabilityBox.setDescription( 
                    ResourceLoader.getString( "Frequency_Probability_4" ) );
        }
        else if ( probability < 10.1 )
        {
            owner.probabilityBox.setSelectedItem( 
                    ResourceLoader.getString( "Frequency_Probability_10" ) );
            owner.probabilityBox.setDescription( 
                    ResourceLoader.getString( "Frequency_Probability_10" ) );
        }
        else if ( probability < 20.1 )
        {
            owner.probabilityBox.setSelectedItem( 
                    ResourceLoader.getString( "Frequency_Probability_20" ) );
            owner.probabilityBox.setDescription( 
                    ResourceLoader.getString( "Frequency_Probability_20" ) );
        }
        else 
        {
            // Reached by 20.1 and above, and also by NaN, because every < comparison with NaN is
            // false.
            owner.probabilityBox.setSelectedItem( 
                    ResourceLoader.getString( "Frequency_Probability_50" ) );
            owner.probabilityBox.setDescription( 
                    ResourceLoader.getString( "Frequency_Probability_50" ) );
        }
    }
    
}
